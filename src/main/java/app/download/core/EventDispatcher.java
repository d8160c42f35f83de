/*
 * Routes int-typed events to the listeners registered for each type, through one lazily created
 * shared instance. Every method locks class_map, and dispatch counts its nesting in depth. While
 * depth is above zero, register and unregister calls are queued instead of applied, including
 * calls that listeners make from inside onEvent on the same thread. When the outermost dispatch
 * ends, it applies queued removals first and queued additions second, both through the normal
 * unregister and register paths.
 */
package app.download.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 이벤트 디스패처 - 싱글톤 패턴
 * 애플리케이션 전체에서 이벤트 리스너를 등록, 해제, 전달한다.
 */
public class EventDispatcher {

    /**
     * volatile, so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile EventDispatcher Instance = null;

    /**
     * 이벤트 리스너 인터페이스
     */
    public interface EventListener {
        void onEvent(int eventType, Object... args);
    }

    /**
     * The lists store Object, but dispatch casts each entry to EventListener, so only
     * EventListener objects may be registered.
     */
    public final HashMap<Integer, ArrayList<Object>> class_map;
    public final HashMap<Integer, ArrayList<Object>> path_map_add;
    public final HashMap<Integer, ArrayList<Object>> path_map_del;
    public int depth;

    /**
     * dispatch() 메서드에서 수신자 리스트를 탐색하는 동안 수신자를 추가하거나 제거하면 ConcurrentModificationException 발생.
     * 때문에 탐색 중(depth != 0)의 등록은 path_map_del, 해제는 path_map_add 에 담아두었다가
     * 탐색이 끝나면(depth == 0) 일괄 처리한다. 이벤트 타입마다 보류 항목을 모두 보관한다.
     */
    public EventDispatcher() {
        class_map = new HashMap<>();
        path_map_add = new HashMap<>();
        path_map_del = new HashMap<>();
        depth = 0;
    }

    /**
     * 싱글톤 인스턴스 반환
     */
    public static EventDispatcher getInstance() {
        // The volatile field is read once on the fast path; the second check inside the lock stops
        // two threads that both saw null from creating two instances.
        EventDispatcher eventDispatcher = Instance;
        if (eventDispatcher == null) {
            synchronized (EventDispatcher.class) {
                eventDispatcher = Instance;
                if (eventDispatcher == null) {
                    eventDispatcher = new EventDispatcher();
                    Instance = eventDispatcher;
                }
            }
        }
        return eventDispatcher;
    }

    /**
     * 콜백 메서드를 수신자 리스트에서 호출
     */
    public void dispatch(int eventType, Object... args) {
        // Listeners run while the lock is held, so other threads' dispatch, register and
        // unregister calls wait until the dispatch finishes. The dispatching thread can re-enter
        // the lock because Java monitors are reentrant.
        synchronized (class_map) {
            depth++;
            ArrayList<Object> listeners = class_map.get(eventType);
            if (listeners != null) {
                for (EventListener listener : (ArrayList<EventListener>) (ArrayList) listeners) {
                    listener.onEvent(eventType, args);
                }
            }
            depth--;

            // Only the outermost dispatch flushes the queues; a nested dispatch started from a
            // listener returns with depth still above zero.
            if (depth == 0) {
                // Removals run before additions, so a listener that is both unregistered and
                // registered during one dispatch ends up registered.
                if (!path_map_add.isEmpty()) {
                    for (Map.Entry<Integer, ArrayList<Object>> entry : path_map_add.entrySet()) {
                        for (Object listener : entry.getValue()) {
                            unregister(listener, entry.getKey());
                        }
                    }
                    path_map_add.clear();
                }

                if (!path_map_del.isEmpty()) {
                    for (Map.Entry<Integer, ArrayList<Object>> entry : path_map_del.entrySet()) {
                        for (Object listener : entry.getValue()) {
                            register(listener, entry.getKey());
                        }
                    }
                    path_map_del.clear();
                }
            }
        }
    }

    /**
     * 수신자를 등록
     */
    public void register(Object listener, int eventType) {
        synchronized (class_map) {
            // While dispatching, the call is queued behind the others queued for the same type.
            if (depth != 0) {
                ArrayList<Object> pending = path_map_del.get(eventType);
                if (pending == null) {
                    pending = new ArrayList<>();
                    path_map_del.put(eventType, pending);
                }
                pending.add(listener);
                return;
            }

            ArrayList<Object> listeners = class_map.get(eventType);
            if (listeners == null) {
                listeners = new ArrayList<>();
                class_map.put(eventType, listeners);
            }

            // Duplicates are ignored, including queued registrations replayed after a dispatch, so
            // a listener is called at most once per event.
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
        }
    }

    /**
     * 수신자를 제거
     */
    public void unregister(Object listener, int eventType) {
        synchronized (class_map) {
            if (depth != 0) {
                ArrayList<Object> pending = path_map_add.get(eventType);
                if (pending == null) {
                    pending = new ArrayList<>();
                    path_map_add.put(eventType, pending);
                }
                pending.add(listener);
                return;
            }

            ArrayList<Object> listeners = class_map.get(eventType);
            if (listeners != null) {
                listeners.remove(listener);
                // Empty lists are dropped, so the map holds only types that have at least one
                // listener.
                if (listeners.size() == 0) {
                    class_map.remove(eventType);
                }
            }
        }
    }
}
