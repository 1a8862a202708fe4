// Stand-in for Google's UMP ConsentDebugSettings: the code only passes null.
package com.google.android.ump;

public class ConsentDebugSettings {
}
