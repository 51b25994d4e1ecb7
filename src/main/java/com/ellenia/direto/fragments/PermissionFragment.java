/*
 * Headless fragment that passes permission results to an RxJava Subscriber, stored in the static
 * subscribers map under this fragment's subscriberId. Each grant or denial is emitted as an
 * Ask.PermissionResult. The entry is removed once results for request code 101 arrive, or when the
 * fragment detaches outside a configuration change.
 */
package com.ellenia.direto.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;

import com.ellenia.direto.utils.Ask;

import rx.Subscriber;

import timber.log.Timber;

public class PermissionFragment extends Fragment {
  public static ArrayMap<Integer, Subscriber<Ask.PermissionResult>> subscribers = new ArrayMap<>();
  /**
   * Goes up by one for each new fragment; a recreated fragment keeps its saved id instead of
   * taking a new one.
   */
  private static int nextSubscriberId = 0;

  public int subscriberId;
  @Override public final void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      subscriberId = nextSubscriberId++;
    } else {
      subscriberId = savedInstanceState.getInt("subscriberId");
    }
  }

  @Override public final void onSaveInstanceState(Bundle outState){
    super.onSaveInstanceState(outState);
    outState.putInt("subscriberId" , subscriberId);
  }

  @Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // With no subscriber registered, the results are dropped after logging a stack trace.
    if (subscribers.get(subscriberId) == null){
      Timber.d(new Throwable(), "iih acho que tem algo estranho");
      return;
    }
    if (requestCode == 101){
      for (int i = 0; i < permissions.length; i++){
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED){
          // Code 1 is sent for a grant and 2 for a denial; any other result is only logged.
          subscribers.get(subscriberId).onNext(new Ask.PermissionResult(1, permissions[i]));
        }
        else if (grantResults[i] == PackageManager.PERMISSION_DENIED){
          subscribers.get(subscriberId).onNext(new Ask.PermissionResult(2, permissions[i]));
        }else{
          Timber.d(new Throwable(),"u\u00e9");
        }
      }
      subscribers.remove(subscriberId);
    }
  }

  @Override public final void onDetach(){
    // During a configuration change the entry stays, so the recreated fragment, which restores the
    // same id, still finds its subscriber.
    if (!getActivity().isChangingConfigurations()) {
      subscribers.remove(subscriberId);
    }
    super.onDetach();
  }
}
