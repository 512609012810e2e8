// Links meant for a new window open through window.open, which the viewer handles.
(function () {
	var links = document.getElementsByTagName('a');
	for (var i = 0; i < links.length; i++) {
		if (links[i].target === '_blank' && !links[i].viewerWalked) {
			links[i].viewerWalked = true;
			links[i].addEventListener('click', function (e) {
				e.preventDefault();
				window.open(this.href);
			}, false);
		}
	}
})();
