/*
 * Opens the React Native screen registered under the component name returned below.
 */
package com.solmevia.db;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "BMPOS";
  }
}
