// Remembers where each touch gesture starts, before the page's own handlers see it.
if (!window.viewerGestureStart) {
	window.viewerGestureStart = { x: 0, y: 0 };
	window.addEventListener('touchstart', function (e) {
		window.viewerGestureStart.x = e.touches[0].clientX;
		window.viewerGestureStart.y = e.touches[0].clientY;
	}, true);
}
