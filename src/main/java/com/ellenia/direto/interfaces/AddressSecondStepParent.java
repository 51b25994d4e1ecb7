package com.ellenia.direto.interfaces;

import com.ellenia.direto.interfaces.views.BaseView;
import com.ellenia.direto.model.Address;

/**
 * Interface that will be executed upon final address step
 */

public interface AddressSecondStepParent extends BaseView{

    /**
     *
     * @param address - address created
     */
    void onAddressSaved(Address address);


    /**
     * Takes no address, unlike onAddressSaved; implementers also get showLoading, hideLoading and
     * showError from BaseView.
     */
    void finishStep();


}
