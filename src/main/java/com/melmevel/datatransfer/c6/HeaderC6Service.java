/*
 * Feeds HeaderService its three hooks from AppDefaults: the file identifier bytes, plus the
 * minimum and maximum data versions, which together bound the accepted version range.
 */
package com.melmevel.datatransfer.c6;

import com.melmevel.datatransfer.HeaderService;

import unnamed.AppDefaults;
import unnamed.VersionNumber;

public class HeaderC6Service extends HeaderService {

	@Override
	protected byte[] getIdentifier() {
		return AppDefaults.fileIdentifier;
	}

	@Override
	protected VersionNumber getMinVersion() {
		return AppDefaults.minDataVersion;
	}

	@Override
	protected VersionNumber getMaxVersion() {
		return AppDefaults.maxDataVersion;
	}
}
