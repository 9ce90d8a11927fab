/*
 * Checks the two c.a overloads that bind a sequence to a lifecycle subject. Values pass through
 * until the ending event. At that point the sequence completes and later values are dropped. One
 * overload ends on a fixed event. The other calls the given function once, with the first
 * lifecycle event, to pick the ending event.
 */
package com.trello.rxlifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.observers.TestSubscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

/**
 * c.a(lifecycle, event) and c.a(lifecycle, correspondingEvents) end a sequence on the
 * lifecycle event, and not before. (Robolectric: RxJava reads Android's build info when it finds it.)
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleBindingTest {

    @Test
    public void untilEventEndsOnThatEventOnly() {
        PublishSubject<String> lifecycle = PublishSubject.create();
        PublishSubject<Integer> source = PublishSubject.create();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // Bound to DESTROY, so PAUSE or any other event leaves the sequence running.
        source.compose(c.<Integer, String>a(lifecycle, "DESTROY")).subscribe(subscriber);

        source.onNext(1);
        lifecycle.onNext("PAUSE");
        source.onNext(2);
        subscriber.assertNotCompleted();

        lifecycle.onNext("DESTROY");
        // Sent after completion, 3 never reaches the subscriber.
        source.onNext(3);
        subscriber.assertCompleted();
        subscriber.assertValues(1, 2);
    }

    @Test
    public void correspondingEventEndsOnTheEventMatchingTheFirst() {
        // The BehaviorSubject replays CREATE on subscription, so the function maps CREATE to
        // DESTROY, which becomes the ending event.
        BehaviorSubject<String> lifecycle = BehaviorSubject.create("CREATE");
        PublishSubject<Integer> source = PublishSubject.create();
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        final List<String> asked = new ArrayList<>();
        Func1<String, String> corresponding = new Func1<String, String>() {
            @Override
            public String call(String event) {
                asked.add(event);
                return "CREATE".equals(event) ? "DESTROY" : "STOP";
            }
        };
        source.compose(c.<Integer, String>a(lifecycle, corresponding)).subscribe(subscriber);

        source.onNext(1);
        // STOP is what the function returns for other events, but the function is not asked again,
        // so STOP leaves the sequence running.
        lifecycle.onNext("STOP");
        source.onNext(2);
        subscriber.assertNotCompleted();

        lifecycle.onNext("DESTROY");
        source.onNext(3);
        subscriber.assertCompleted();
        subscriber.assertValues(1, 2);
        // The function was called exactly once, with the replayed first event.
        assertEquals("[CREATE]", asked.toString());
    }
}
