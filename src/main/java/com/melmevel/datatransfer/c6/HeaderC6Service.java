package com.melmevel.datatransfer.c6;

import com.melmevel.android.c6.a;
import com.melmevel.datatransfer.HeaderService;

import unnamed.ix;

/**
 * Only the identifier and version range differ; other header handling comes from HeaderService.
 */
public class HeaderC6Service extends HeaderService {

	@Override
	protected byte[] getIdentifier() {
		return a.a;
	}

	@Override
	protected ix getMinVersion() {
		return a.c;
	}

	@Override
	protected ix getMaxVersion() {
		return a.d;
	}
}
