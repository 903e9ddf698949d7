<html>
<head><meta http-equiv="Content-Type" content="text/html; charset=utf-8" /><title>Login</title></head>
<body>
<form method="post" action="${action}">
	<p>Username <input type="text" name="username" /></p>
	<p>Password <input type="password" name="password" /></p>
	<p><input type="submit" value="Login" /></p>
</form>
</body>
</html>
