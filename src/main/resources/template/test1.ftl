<html>
<body>
<p>${user}，您好：</p>
<p>${name} 的价格为 ${price}。</p>
<p>${message}</p>
</body>
</html>
