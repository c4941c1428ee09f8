/*
 * Pairs a subscriber object with one of its methods and a priority, plus an active flag; two
 * subscriptions are equal when they hold the same subscriber instance and equal method info.
 */
package com.netease.loginapi.alpha;

final class Subscription {
    public final Object subscriber;//观察者
    public final SubscriberMethod subscriberMethod;//观察者中的某个方法信息
    public final int priority;
    /**
     * Set true by the constructor; volatile so a change made on one thread is seen by others.
     */
    public volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        active = true;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Subscription) {
            Subscription otherSubscription = (Subscription) o;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
