/*
 * Pairs one AcerCriteria with one AcerAction and runs the action only when the criteria hold. With
 * no criteria added, every criterion is unset, so the action always runs.
 */
package com.galdador.android.oobe;

import android.content.Context;

class AcerActionItem {
	AcerCriteria mAcerCriteria = new AcerCriteria();
	AcerAction mAcerAction = new AcerAction();

	public void addCriteria(String name, String value) {
		mAcerCriteria.addCriteria(name, value);
	}

	public void setAction(String actionType, String fileSource, String fileTarget) {
		mAcerAction.mActionType = actionType;
		mAcerAction.mFileSource = fileSource;
		mAcerAction.mFileTarget = fileTarget;
	}

	public void exeAction(Context context) {
		if (mAcerCriteria.isSatisfied(context)){
			mAcerAction.exeAction(context);
		}		
	}
}
