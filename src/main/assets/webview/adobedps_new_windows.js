// A new window is handed to the viewer, which opens its URL.
window.open = function (url) {
	viewerBridge.openInNewWindow(String(url));
	return null;
};
