/*
 * Maps each App.AppType ordinal to a fixed small number, SIMULATION 5 down to STOCK 1, in an array
 * sized to the current count of constants. Each entry is set in its own try block and
 * NoSuchFieldError is swallowed, so a constant missing at run time leaves its slot at 0 while the
 * others still get filled.
 */
package com.selnotix.cwealth.util;

import com.selnotix.cwealth.App;

class AppTypeSwitchMap {
    static final int[] $SwitchMap$com$selnotix$cwealth$App$AppType = new int[App.AppType
            .values().length];

    static {
        try {
            $SwitchMap$com$selnotix$cwealth$App$AppType[App.AppType.SIMULATION
                    .ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selnotix$cwealth$App$AppType[App.AppType.STOCKGUIDE
                    .ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selnotix$cwealth$App$AppType[App.AppType.NEWS
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selnotix$cwealth$App$AppType[App.AppType.FINANCE
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$selnotix$cwealth$App$AppType[App.AppType.STOCK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
