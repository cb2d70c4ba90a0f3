/*
 * Declares an activity subclass with no members of its own.
 */
package com.renrovo;

import android.app.Activity;

public class EnviarFrase extends Activity {

}
