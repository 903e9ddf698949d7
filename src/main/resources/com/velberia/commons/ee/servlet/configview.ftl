<html>
<head><meta http-equiv="Content-Type" content="text/html; charset=utf-8" /><title>Config</title></head>
<body>
<#list configViews?keys as model>
<h3>${model}</h3>
<form method="post" action="${ctx}/config/modify">
	<input type="hidden" name="model" value="${model}" />
	<table>
	<#assign fields = configViews[model]>
	<#list fields?keys as field>
		<tr><td>${field}</td><td><input type="text" name="${field}" value="${fields[field].value?html}" /></td><td>${fields[field].desc?html}</td></tr>
	</#list>
	</table>
	<input type="submit" value="Save" />
</form>
</#list>
</body>
</html>
