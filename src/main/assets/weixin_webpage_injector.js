(function () {
    var night = typeof IS_NIGHT_MODE !== 'undefined' && IS_NIGHT_MODE;
    var style = document.createElement('style');
    style.innerHTML = 'img { max-width: 100% !important; height: auto !important; } body { word-wrap: break-word; }'
        + (night ? ' body { background: #1e1e1e !important; color: #cccccc !important; }' : '');
    document.head.appendChild(style);
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var src = imgs[i].getAttribute('data-src');
        if (src) { imgs[i].src = src; }
    }
})();
