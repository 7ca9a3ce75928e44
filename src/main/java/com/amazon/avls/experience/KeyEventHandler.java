/*
 * Declares a single-method callback that implementers use to receive Android KeyEvent objects.
 */
package com.amazon.avls.experience;

import android.view.KeyEvent;

public interface KeyEventHandler {
  public boolean onKeyEvent(KeyEvent event);
}
