/*
 * Declares five numbered option-click callbacks, each handled separately by implementers.
 */
package com.calvevia.gw.fragment.app.event;

public interface UserOptionClickCallBack {
    void optionClick1();

    void optionClick2();

    void optionClick3();

    void optionClick4();

    void optionClick5();


}
