package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.SignUpFragment;
import com.ellenia.direto.model.wrapper.SignUpResponse;
import com.ellenia.frangoAmericanoBrasil.R;

import rx.Subscriber;

class SignUpPresenter$1 extends Subscriber<SignUpResponse> {
    final SignUpPresenter this$0;

    SignUpPresenter$1(SignUpPresenter presenter) {
        super();
        this$0 = presenter;
    }

    @Override
    public void onCompleted() {
        this$0.runWhenAttached(() -> ((SignUpFragment) this$0.view).hideLoading());
    }

    @Override
    public void onError(Throwable throwable) {
        // RxJava never calls onCompleted after onError, so the upload progress must also be hidden
        // here before the generic error shows.
        this$0.runWhenAttached(() -> ((SignUpFragment) this$0.view).hideLoading());
        this$0.runWhenAttached(() -> ((SignUpFragment) this$0.view).showError(this$0.app.getString(R.string.generic_error)));
    }

    @Override
    public void onNext(SignUpResponse response) {
        // Progress stays visible here; it is hidden only in onCompleted or onError.
        this$0.handleSignUpResponse(response);
    }
}
