// Stand-in for the Vungle SDK: the settings of one play.
package com.vungle.warren;

public class AdConfig {
    private int adOrientation;

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }
}
