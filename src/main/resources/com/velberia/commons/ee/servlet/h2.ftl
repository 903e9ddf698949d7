<html>
<head><meta http-equiv="Content-Type" content="text/html; charset=utf-8" /><title>H2</title></head>
<body>
<form method="post" action="${path}">
	<textarea name="sql" rows="5" cols="80">${sql?html}</textarea>
	<input type="submit" value="Query" />
</form>
<#if res != "">
<p>${res?html}</p>
</#if>
<#if datas.rows??>
<p>${datas.costTime} ms</p>
<table border="1">
	<tr><#list datas.cols as col><th>${col}</th></#list></tr>
	<#list datas.rows as row>
	<tr><#list row as value><td>${value!}</td></#list></tr>
	</#list>
</table>
</#if>
</body>
</html>
