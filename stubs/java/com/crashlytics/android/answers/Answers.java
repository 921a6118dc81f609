// Stand-in for the Answers analytics kit: a plain kit object for the Fabric stand-in; it sends
// nothing.
package com.crashlytics.android.answers;

public class Answers {
}
