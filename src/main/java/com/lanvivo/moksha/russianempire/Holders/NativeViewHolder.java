/*
 * Holds a list row's ad container and the NativeMini that fills it. The constructor binds a fresh
 * NativeMini, and updateHolder swaps in one supplied by the caller and binds it to the same
 * container.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.R;

public class NativeViewHolder extends RecyclerView.ViewHolder {

    FrameLayout mRootLayout;
    NativeMini mNativeMini;

    public NativeViewHolder(@NonNull View itemView) {
        super(itemView);
        mRootLayout = (FrameLayout) itemView.findViewById(R.id.adRoot);
        mNativeMini = new NativeMini();
        mNativeMini.addNativeAdvanceView(mRootLayout);
    }

    public void updateHolder(NativeMini nativeMini){
        mNativeMini = nativeMini;
        mNativeMini.addNativeAdvanceView(mRootLayout);
    }
}
