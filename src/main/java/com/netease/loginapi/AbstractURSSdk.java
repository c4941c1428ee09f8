/*
 * Keeps one static list of softly referenced Android Handlers and broadcasts SDK events to them as
 * messages. registerHandler wraps a handler and adds it unless an equal wrapper is already listed,
 * and removeHandler removes by that same equality. compatCallback sends each handler that is still
 * reachable a message whose what, arg1, arg2 and obj are the action, code, tag and value. release
 * drops pending messages on every live handler and then empties the list.
 */
package com.netease.loginapi;

import android.os.Handler;

import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.util.Trace;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractURSSdk implements URSAPIs {
    
    public static List<ReferencedHandler> sHandlers = new ArrayList<ReferencedHandler>();
    
    /**
     * Any exception raised while iterating or sending is logged and swallowed, so a broadcast
     * never throws to the caller.
     */
    public static void compatCallback(final int action, final int code, final int tag, final Object value){
        try {
            for(ReferencedHandler r : sHandlers){
                Handler handler = r.get();
                if(handler != null)
                    handler.obtainMessage(action, code, tag, value).sendToTarget();
            }
        } catch (Exception e) {
            NELog.e("AbstractURSSdk", Trace.simpleStackTrace(e));
        }
    }
    
    static void release(){
        for(ReferencedHandler r : sHandlers){
            Handler handler = r.get();
            if(handler != null)
                handler.removeCallbacksAndMessages(null);
        }
        sHandlers.clear();
    }
    
    @Override
    public void registerHandler(Handler handler) {
        if(handler == null)
            return;
        ReferencedHandler r = new ReferencedHandler(handler);
        // contains works with a fresh wrapper because ReferencedHandler.equals compares the
        // wrapped handlers, not the wrapper objects.
        if(!sHandlers.contains(r))
            sHandlers.add(r);
    }

    @Override
    public void removeHandler(Handler handler) {
        if(handler == null)
            return;
        sHandlers.remove(new ReferencedHandler(handler));
    }
    
    public static class ReferencedHandler extends SoftReference<Handler> {
        public ReferencedHandler(Handler referent) {
            super(referent);
        }
        @Override
        public boolean equals(Object o) {
            if(o instanceof ReferencedHandler){
                ReferencedHandler r = (ReferencedHandler) o;
                // Two wrappers whose handlers have both been cleared compare equal, so a cleared
                // entry matches any other cleared one.
                return get() == null ? r.get() == null : get().equals(r.get());
            }
            if(o instanceof Handler){
                return get() == null ? o == null : get().equals(o);
            }
            return super.equals(o);
        }
    }
}
