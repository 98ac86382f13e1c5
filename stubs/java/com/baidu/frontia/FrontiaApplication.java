/*
 * Plain stand-in for the push SDK's application base class, written from the app's use of it. It is
 * not the vendor's code: the app's Application extends it and nothing more is needed.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
