/*
 * Callbacks for the city picker screen: saving a switch event, returning a chosen province and
 * showing the letter groups.
 */
package com.lordevel.app.view;

import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;

import java.util.List;

/** <p>City picker answers from CityPresenter.</p> */
public interface CityView {
    void saveCityEvent(SwitchCityEvent cityEvent);

    void returnSelectedCity(String provinceName);

    void showLetters(List<Letter> letters);
}
