/*
 * Subclasses the AppIntro screen without adding or overriding anything.
 */
package com.galraLor.LNApp.splash.MyCustomAppIntro;

import com.github.paolorotolo.appintro.AppIntro;

public class MyCustomAppIntro extends AppIntro {
}
