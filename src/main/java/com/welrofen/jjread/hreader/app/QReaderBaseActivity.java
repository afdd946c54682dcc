/*
 * Shared Activity base for the reader's screens; it adds no behaviour of its own.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;

public class QReaderBaseActivity extends Activity {
}
