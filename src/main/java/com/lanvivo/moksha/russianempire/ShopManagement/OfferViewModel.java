/*
 * Creates the offers LiveData on the first getList call and posts an empty starter-pack list to
 * it; later calls return that same LiveData.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class OfferViewModel extends ViewModel {
    MutableLiveData<ArrayList<StarterPack>> mOffers;

    void fillOffers() {
        ArrayList<StarterPack> list = new ArrayList<>();
        mOffers.postValue(list);
    }

    MutableLiveData<ArrayList<StarterPack>> getList() {
        if (mOffers == null) {
            mOffers = new MutableLiveData<>();
            fillOffers();
        }
        return mOffers;
    }

}
