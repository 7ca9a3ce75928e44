/*
 * Abstract hook that acts on a WelcomeView, taking a Runnable callback and returning a boolean.
 */
package com.amazon.avls.experience;

abstract class WelcomeStateHandler
{
    abstract boolean apply(WelcomeView view, Runnable onApplied);
}
