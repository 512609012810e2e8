// Reports each touch event to the viewer once the page has handled it: position, move since the
// gesture began and whether the page prevented its default. On API 15 the viewer also decides
// whether the page may scroll.
if (!window.viewerEventBridge) {
	window.viewerEventBridge = true;
	(function (isApi15) {
		function report(e) {
			var t = e.changedTouches[0];
			var start = window.viewerGestureStart || { x: t.clientX, y: t.clientY };
			var x = Math.round(t.clientX), y = Math.round(t.clientY);
			var dx = Math.round(t.clientX - start.x), dy = Math.round(t.clientY - start.y);
			if (isApi15 && e.type === 'touchmove' && !viewerBridge.api15CanScroll(x, y, dx, dy)) {
				e.preventDefault();
			}
			viewerBridge.jsEvent(e.type, x, y, dx, dy, e.defaultPrevented);
		}
		window.addEventListener('touchstart', report, false);
		window.addEventListener('touchmove', report, false);
		window.addEventListener('touchend', report, false);
	})(VALUE_FROM_JAVA__IS_API_15);
}
