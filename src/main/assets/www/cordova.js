// The page's half of the Cordova stand-in's bridge (see README).
var cordova = {
    callbacks: {},
    nextId: 0,
    exec: function (success, fail, service, action, args) {
        var id = service + cordova.nextId++;
        cordova.callbacks[id] = { success: success, fail: fail };
        _cordovaNative.exec(service, action, id, JSON.stringify(args));
    },
    callbackFromNative: function (id, ok, status, args, keepCallback) {
        var callback = cordova.callbacks[id];
        var handler = ok ? callback.success : callback.fail;
        if (handler) handler.apply(null, args);
        if (!keepCallback) delete cordova.callbacks[id];
    }
};
