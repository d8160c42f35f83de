/*
 * Checks what EventDispatcher does with register and unregister calls made from inside a listener
 * while a dispatch is running. The tests show such changes take effect after that dispatch ends.
 * recorder() builds listeners that log "name:type" into calls, so each assertion compares the
 * exact order of calls.
 */
package app.download.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Listeners that register or unregister while an event is being dispatched. */
public class EventDispatcherTest {
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final List<String> calls = new ArrayList<>();

    private EventDispatcher.EventListener recorder(String name) {
        return (type, args) -> calls.add(name + ":" + type);
    }

    @Test
    public void listenersAddedDuringDispatchHearOnlyLaterEvents() {
        EventDispatcher.EventListener late = recorder("late");
        EventDispatcher.EventListener later = recorder("later");
        dispatcher.register((EventDispatcher.EventListener) (type, args) -> {
            calls.add("first:" + type);
            dispatcher.register(late, 7);
            dispatcher.register(later, 7);
        }, 7);
        dispatcher.dispatch(7);
        // The two listeners registered during the first dispatch are not called by it.
        assertEquals(List.of("first:7"), calls);
        dispatcher.dispatch(7);
        // On the next dispatch they run after the first listener, in the order they were
        // registered.
        assertEquals(List.of("first:7", "first:7", "late:7", "later:7"), calls);
    }

    @Test
    public void aListenerRemovingItselfDuringDispatchIsGoneAfterIt() {
        EventDispatcher.EventListener[] self = new EventDispatcher.EventListener[1];
        self[0] = (type, args) -> {
            calls.add("once:" + type);
            dispatcher.unregister(self[0], 7);
        };
        dispatcher.register(self[0], 7);
        dispatcher.register(recorder("other"), 7);
        dispatcher.dispatch(7);
        dispatcher.dispatch(7);
        // Removing itself does not stop "other" from running in the same dispatch, and the removed
        // listener is absent from the second dispatch.
        assertEquals(List.of("once:7", "other:7", "other:7"), calls);
        // No listener is registered for type 8, so nothing is recorded.
        dispatcher.dispatch(8);
        assertEquals(3, calls.size());
    }

    @Test
    public void aListenerQueuedForRemovalAndAdditionEndsUpRegistered() {
        EventDispatcher.EventListener target = recorder("target");
        dispatcher.register((EventDispatcher.EventListener) (type, args) -> {
            dispatcher.register(target, 9);
            dispatcher.unregister(target, 9);
        }, 5);
        dispatcher.dispatch(5);
        dispatcher.dispatch(9);
        // Although the unregister came after the register, target still hears type 9.
        assertEquals(List.of("target:9"), calls);
    }
}
