package com.zentaria.iportal.core;

import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.cyvitor.silentliving.mvp.VerificationContract;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The face screens' presenter loads OpenCV's native library (opencv_java3) and makes OpenCV
 * matrices as it is made; that library is built for Android devices, and the JVM running the tests
 * cannot load it. This shadow leaves both out (its static fields keep their defaults): the
 * presenter only joins its view, so the screens around it run, and the tests hand the screen the
 * recognizer's verdict themselves.
 */
@Implements(PresenterImpl.class)
public class ShadowPresenterImpl {

	@RealObject
	private PresenterImpl realPresenter;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void __constructor__(VerificationContract.View view, boolean isLocal, String sysUserId) {
		view.setPresenter(realPresenter);
	}

	@Implementation
	protected void __constructor__(VerificationContract.View view, boolean isLocal, String sysUserId, String logId) {
		view.setPresenter(realPresenter);
	}
}
