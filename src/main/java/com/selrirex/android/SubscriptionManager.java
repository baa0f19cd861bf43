/*
 * Groups RxJava subscriptions under an owner object so that all of them can be cancelled together.
 * Every method locks on the class, and each owner stays referenced by the static map until
 * unsubscribeAll is called for it.
 */
package com.selrirex.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public final class SubscriptionManager {
    private static Map<Object, List<Subscription>> subscriptionsByOwner = new HashMap<Object, List<Subscription>>();

    /**
     * Ignores a subscription already listed for this owner, judged by equals; returns its argument
     * so it can wrap a subscribe call inline.
     */
    public static synchronized Subscription add(Object owner, Subscription subscription) {
        List<Subscription> subscriptions = subscriptionsByOwner.get(owner);
        if (subscriptions == null) {
            subscriptions = new ArrayList<Subscription>();
            subscriptionsByOwner.put(owner, subscriptions);
        }
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
        return subscription;
    }

    public static synchronized void unsubscribeAll(Object owner) {
        List<Subscription> subscriptions = subscriptionsByOwner.get(owner);
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            // The list is cleared and the owner removed, so a later add for the same owner starts
            // a fresh list.
            subscriptions.clear();
        }
        subscriptionsByOwner.remove(owner);
    }
}
