/*
 * Holds paging state for a list of rows. From the total row count, the page size and the requested
 * page, it derives the page count, the neighbouring pages and the 1-based row range of the current
 * page. Callers set the page and size through a constructor, supply the total with
 * setTotalRowsAmount, and then call initPageController. After that the getters hold the computed
 * values and the description methods render them as text. The derived fields are filled only by
 * initPageController, so changing the page, size or total afterwards leaves them stale until it is
 * called again.
 */
package com.velberia.commons.database;

import java.io.Serializable;

public class PageController implements Serializable {
	private static final long serialVersionUID = -1691024952572501642L;

	/**
	 * Stays -1 until setTotalRowsAmount is called.
	 */
	int totalRowsAmount = -1;

	boolean rowsAmountSet = false;

	int pageSize = 2;

	int currentPage = 1;

	int nextPage;

	int previousPage;

	int totalPages;

	boolean hasNext;

	boolean hasPrevious;

	String description;
	
	String customDescription;
	
	int pageStartRow;
	
	int pageEndRow;
	
	/**
     * @deprecated
     * @see #PageController(int currentPage, int pageSize)
     */
	@Deprecated
	public PageController() {
		super();
		currentPage = 1;
		pageSize = 10;
	}

	/**
	 * pageSize must be nonzero before initPageController runs, because that method divides by it;
	 * a size of 0 throws ArithmeticException.
	 */
	public PageController(int currentPage, int pageSize) {
		super();
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public PageController(int currentPage, int pageSize, int totalRows) {
		super();
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.setTotalRowsAmount(totalRows);
	}

	public void setTotalRowsAmount(int value) {
		totalRowsAmount = value;
		this.rowsAmountSet = true;
	}

	/**
	 * 废弃该方法，该方法的功能由initPageController()替代.
	 */
	@Deprecated
	public void setPageController() {
		this.initPageController();
	}
	
	/**
     *初始化PageController参数，通过该方法可以得到PageController的相关属性 使用条件是总行数必须已经设置 <br>
     */	
	public void initPageController() {
		// Integer ceiling division. With 10 per page, 25 rows give (25+9)/10 = 3 pages and 0 rows
		// give 9/10 = 0 pages. A total still at -1 gives 8/10 = 0 as well.
		totalPages = (totalRowsAmount + pageSize - 1) / pageSize;
		// The current page is clamped. With no pages, or a page below 1, it becomes page 1. A page
		// beyond the last becomes the last, so page 5 of 3 becomes 3.
		if (totalPages == 0) {
			this.setCurrentPage(1);
		} else if (currentPage <= 0) {
			this.setCurrentPage(1);
		} else if (currentPage > totalPages) {
			this.setCurrentPage(totalPages);
		}

		// The neighbours are plain arithmetic and can point outside 1..totalPages; hasNext and
		// hasPrevious below say whether each one is usable.
		nextPage = currentPage + 1;
		previousPage = currentPage - 1;

		// A page is full when its last row number is below the total. Page 2 of 25 rows at 10 per
		// page gives 20 < 25, so the range is rows 11 to 20.
		if (currentPage * pageSize < totalRowsAmount) { // 非尾页
			pageEndRow = currentPage * pageSize;
			pageStartRow = pageEndRow - pageSize + 1;
		} else {
			// 最后一页
			pageEndRow = totalRowsAmount;
			// On the last page the range runs from that page's first row up to the total, so page
			// 3 of 25 rows gives rows 21 to 25. With 0 rows the start is computed as -9 and lifted
			// to 1 while the end is 0, so an empty list has a start greater than its end.
			pageStartRow = pageSize * (totalPages - 1) + 1;
			if (pageStartRow < 1)
				pageStartRow = 1;
		}

		// hasNext is false on the last page. With 0 pages, nextPage is 2, which exceeds 0, so
		// hasNext is false there too.
		if (nextPage > totalPages) {
			hasNext = false;
		} else {
			hasNext = true;
		}

		// Only an exact 0 means there is no previous page. That test is enough because the clamp
		// above keeps the current page at 1 or more.
		if (previousPage == 0) {
			hasPrevious = false;
		} else {
			hasPrevious = true;
		}

	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public boolean isHasPrevious() {
		return hasPrevious;
	}

	public int getNextPage() {
		return nextPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPreviousPage() {
		return previousPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalRowsAmount() {
		return totalRowsAmount;
	}

	public void setCurrentPage(int value) {
		this.currentPage = value;
	}

	public void setHasNext(boolean value) {
		this.hasNext = value;
	}

	public void setHasPrevious(boolean value) {
		this.hasPrevious = value;
	}

	public void setNextPage(int value) {
		this.nextPage = value;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	public void setPreviousPage(int value) {
		this.previousPage = value;
	}

	public void setTotalPages(int value) {
		this.totalPages = value;
	}

	public int getPageEndRow() {
		return pageEndRow;
	}



	public int getPageStartRow() {
		return pageStartRow;
	}

	/**
	 * Chinese summary of the total rows, the page count and the current page, read from the fields
	 * as of the last initPageController.
	 */
	public String getDescription() {
		
		StringBuffer description = new StringBuffer();
		description.append("共有")
					.append(this.getTotalRowsAmount()).append("条记录")
					.append(" 共")
					.append(this.getTotalPages()).append("页，")
					.append("当前是第")
					.append(this.currentPage)
					.append("页");
		return description.toString();
	}
	
	/**
	 * Same text, with spaces around the numbers and the row count wrapped in an HTML font tag.
	 */
	public String getCustomDescription() {
		
		StringBuffer description = new StringBuffer();
		description.append("共有 <font size=\"4\" color=\"blue\">")
					.append(this.getTotalRowsAmount())
					.append("</font> 条记录")
					.append(" 共 ")
					.append(this.getTotalPages())
					.append(" 页，")
					.append("当前是第 ")
					.append(this.currentPage)
					.append(" 页");
		return description.toString();
	}
	/**
	 * English line that also shows the neighbour flags and the row range.
	 */
	public String description() {
		String description = new StringBuilder("Total:")
			.append( getTotalRowsAmount() )
			.append(" items ")
			.append( getTotalPages() )
			.append(" pages,")
			.append("Current page:")
			.append(this.currentPage)
			.append(" Previous ")
			.append(this.hasPrevious)
			.append(" Next:")
			.append(this.hasNext)
			.append(" start row:")
			.append(this.pageStartRow)
			.append(" end row:")
			.append(this.pageEndRow)
		.toString();
		
		return description;
	}
}
