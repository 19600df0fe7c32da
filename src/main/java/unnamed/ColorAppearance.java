/*
 * Models a color in the CAM16 appearance space and converts it to and from packed ARGB integers.
 * fromArgbWith runs the forward model from XYZ through adapted, compressed channel responses to
 * hue, chroma and lightness; toArgb runs it in reverse. argbFromLch searches for a displayable
 * color with a requested hue, chroma and L* using two nested bisections, over chroma outside and
 * over lightness in fromLstar, judged with distanceTo. Variants without a conditions argument use
 * ViewingConditions.DEFAULT.
 */
package unnamed;

class ColorAppearance {
	/**
	 * fromArgbWith wraps the hue into [0, 360); fromJchWith stores it unchanged.
	 */
	private final float hue;
	private final float chroma;
	private final float lightness;
	/**
	 * Holds 1.7·J/(0.007·J + 1) computed from lightness J, not the q value; J = 50 gives 85 / 1.35
	 * ≈ 62.96.
	 */
	private final float brightness;
	/**
	 * redGreen and yellowBlue hold log-compressed colorfulness projected onto the hue's cosine and
	 * sine; with brightness they are the axes distanceTo measures along.
	 */
	private final float redGreen;
	private final float yellowBlue;

	// q, m and s are accepted but not stored
	ColorAppearance(
		float hue,
		float chroma,
		float lightness,
		float q,
		float m,
		float s,
		float brightness,
		float redGreen,
		float yellowBlue
	) {
		this.hue = hue;
		this.chroma = chroma;
		this.lightness = lightness;
		this.brightness = brightness;
		this.redGreen = redGreen;
		this.yellowBlue = yellowBlue;
	}

	// binary search over the lightness for a color that matches the requested L*
	private static ColorAppearance fromLstar(float hue, float chroma, float lstar) {
		// Starting values of 1000 block the early exit until a candidate has been accepted.
		float bestLstarDiff = 1000.0f;
		ColorAppearance colorAppearance = null;
		float bestDistance = 1000.0f;
		float high = 100.0f;
		float low = 0.0f;
		// From a width of 100, halving until the gap is at most 0.01 takes 14 passes (100 / 2^14 ≈
		// 0.006).
		while (Math.abs(low - high) > 0.01f) {
			float mid = ((high - low) / 2.0f) + low;
			int argb = fromJch(mid, chroma, hue).toArgbDefault();
			float candidateLstar = ColorUtils.lStarFromInt(argb);
			float lstarDiff = Math.abs(lstar - candidateLstar);
			// A probe qualifies only within 0.2 of the target L* and within distance 1.0 below;
			// each qualifying probe replaces the previous one.
			if (lstarDiff < 0.2f) {
				ColorAppearance candidate = fromArgb(argb);
				// Both sides share J and C, so only the hue differs and the distance measures how
				// far the ARGB round trip moved the hue.
				float distance = candidate.distanceTo(fromJch(candidate.getLightness(), candidate.getChroma(), hue));
				if (distance <= 1.0f) {
					colorAppearance = candidate;
					bestLstarDiff = lstarDiff;
					bestDistance = distance;
				}
			}
			if (bestLstarDiff == 0.0f && bestDistance == 0.0f) {
				break;
			}
			// The bisection relies on L* rising with the lightness given to fromJch: a too-dark
			// probe raises the lower bound, anything else lowers the upper one.
			if (candidateLstar < lstar) {
				low = mid;
				continue;
			}
			high = mid;
		}
		// Null when no probe met both tolerances.
		return colorAppearance;
	}

	static ColorAppearance fromArgb(int argb) {
		return fromArgbWith(argb, ViewingConditions.DEFAULT);
	}

	static ColorAppearance fromArgbWith(int argb, ViewingConditions viewingConditions) {
		// XYZ goes through the CAM16 RGB matrix, then each channel is scaled by the viewing
		// conditions' adaptation factors.
		float[] xyz = ColorUtils.xyzFromInt(argb);
		float[][] matrix = ColorUtils.XYZ_TO_CAM16RGB;
		float rC = xyz[0] * matrix[0][0] + xyz[1] * matrix[0][1] + xyz[2] * matrix[0][2];
		float gC = xyz[0] * matrix[1][0] + xyz[1] * matrix[1][1] + xyz[2] * matrix[1][2];
		float bC = xyz[0] * matrix[2][0] + xyz[1] * matrix[2][1] + xyz[2] * matrix[2][2];
		float rD = viewingConditions.getRgbD()[0] * rC;
		float gD = viewingConditions.getRgbD()[1] * gC;
		float bD = viewingConditions.getRgbD()[2] * bC;
		// Each channel is compressed through a 0.42 power of its magnitude and the sign is
		// restored, so negative responses stay negative.
		float rAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(rD) / 100.0, 0.42);
		float gAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(gD) / 100.0, 0.42);
		float bAF = (float) Math.pow(viewingConditions.getFl() * Math.abs(bD) / 100.0, 0.42);
		float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
		float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
		float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
		double bAWide = bA;
		// The two opponent signals give the hue through atan2; u and achromaticBase feed the
		// chroma divisor and the lightness.
		float redGreenRaw = (float) (rA * 11.0 + gA * -12.0 + bAWide) / 11.0f;
		float yellowBlueRaw = (float) (rA + gA - bAWide * 2.0) / 9.0f;
		float gAScaled = gA * 20.0f;
		float u = (rA * 20.0f + gAScaled + 21.0f * bA) / 20.0f;
		float achromaticBase = (rA * 40.0f + gAScaled + bA) / 20.0f;
		float hue = (float) Math.atan2(yellowBlueRaw, redGreenRaw) * 180.0f / 3.1415927f;
		// atan2 yields -180 to 180 degrees; -90 becomes 270.
		if (hue < 0.0f) {
			hue += 360.0f;
		} else if (hue >= 360.0f) {
			hue -= 360.0f;
		}
		float hueRadians = 3.1415927f * hue / 180.0f;
		float lightness = (float) Math.pow(achromaticBase * viewingConditions.getNbb() / viewingConditions.getAw(), viewingConditions.getC() * viewingConditions.getZ()) * 100.0f;
		float qBase = 4.0f / viewingConditions.getC() * (float) Math.sqrt(lightness / 100.0f) * (viewingConditions.getAw() + 4.0f);
		float q = viewingConditions.getFlRoot() * qBase;
		// Hues below 20.14 are shifted by 360 before the eccentricity cosine, so hue 10 is
		// evaluated as 370.
		float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
				* 0.25f * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb()
				* (float) Math.sqrt(redGreenRaw * redGreenRaw + yellowBlueRaw * yellowBlueRaw) / (u + 0.305f);
		float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73) * (float) Math.pow(t, 0.9);
		// Chroma scales with the square root of relative lightness, so lightness 0 gives chroma 0.
		float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
		float colorfulness = chroma * viewingConditions.getFlRoot();
		float saturation = (float) Math.sqrt(alpha * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
		float mstar = (float) Math.log(0.0228f * colorfulness + 1.0f) * 43.85965f;
		double hueRadiansWide = hueRadians;
		float astar = mstar * (float) Math.cos(hueRadiansWide);
		float bstar = mstar * (float) Math.sin(hueRadiansWide);
		return new ColorAppearance(hue, chroma, lightness, q, colorfulness, saturation,
				1.7f * lightness / (0.007f * lightness + 1.0f), astar, bstar);
	}

	private static ColorAppearance fromJch(float lightness, float chroma, float hue) {
		return fromJchWith(lightness, chroma, hue, ViewingConditions.DEFAULT);
	}

	/**
	 * Uses the same brightness, redGreen and yellowBlue formulas as fromArgbWith, so distanceTo
	 * can compare results of both.
	 */
	private static ColorAppearance fromJchWith(float lightness, float chroma, float hue, ViewingConditions viewingConditions) {
		float cFactor = 4.0f / viewingConditions.getC();
		double lightnessRatio = lightness / 100.0;
		float q = cFactor * (float) Math.sqrt(lightnessRatio) * (viewingConditions.getAw() + 4.0f) * viewingConditions.getFlRoot();
		float colorfulness = chroma * viewingConditions.getFlRoot();
		float saturation = (float) Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * viewingConditions.getC() / (viewingConditions.getAw() + 4.0f)) * 50.0f;
		float mstar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965f;
		double hueRadians = 3.1415927f * hue / 180.0f;
		float astar = mstar * (float) Math.cos(hueRadians);
		float bstar = mstar * (float) Math.sin(hueRadians);
		return new ColorAppearance(hue, chroma, lightness, q, colorfulness, saturation,
				1.7f * lightness / (0.007f * lightness + 1.0f), astar, bstar);
	}

	static int argbFromLch(float hue, float chroma, float lstar) {
		return argbFromLchWith(hue, chroma, lstar, ViewingConditions.DEFAULT);
	}

	static int argbFromLchWith(float hue, float chroma, float lstar, ViewingConditions viewingConditions) {
		// Chroma under 1, or an L* rounding to 0 or 100, skips the search and returns a gray of
		// that L*; 99.6 rounds to 100.
		if (chroma < 1.0d || Math.round(lstar) <= 0.0d || Math.round(lstar) >= 100.0d) {
			return ColorUtils.intFromLStar(lstar);
		}
		// Out-of-range hues clamp to 0 or 360 instead of wrapping.
		float hueClamped = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
		float candidateChroma = chroma;
		ColorAppearance colorAppearance = null;
		float low = 0.0f;
		boolean firstAttempt = true;
		// binary search for the highest chroma that still matches the L*
		while (Math.abs(low - chroma) >= 0.4f) {
			ColorAppearance found = fromLstar(hueClamped, candidateChroma, lstar);
			// The first probe tries the full chroma and returns at once on success; a miss starts
			// bisection at half the chroma.
			if (firstAttempt) {
				if (found != null) {
					return found.toArgb(viewingConditions);
				}
				firstAttempt = false;
			} else if (found == null) {
				chroma = candidateChroma;
			} else {
				low = candidateChroma;
				colorAppearance = found;
			}
			candidateChroma = (chroma - low) / 2.0f + low;
		}
		// Falls back to the gray for the L* when no probe succeeded.
		return colorAppearance == null ? ColorUtils.intFromLStar(lstar) : colorAppearance.toArgb(viewingConditions);
	}

	float distanceTo(ColorAppearance colorAppearance) {
		float brightnessDiff = getBrightness() - colorAppearance.getBrightness();
		float redGreenDiff = getRedGreen() - colorAppearance.getRedGreen();
		float yellowBlueDiff = getYellowBlue() - colorAppearance.getYellowBlue();
		// Euclidean distance over brightness, redGreen and yellowBlue, raised to 0.63 and scaled
		// by 1.41; a raw distance of 1 gives 1.41.
		return (float) (Math.pow(Math.sqrt((double) ((brightnessDiff * brightnessDiff) + (redGreenDiff * redGreenDiff) + (yellowBlueDiff * yellowBlueDiff))), 0.63d) * 1.41d);
	}

	float getRedGreen() {
		return this.redGreen;
	}

	float getYellowBlue() {
		return this.yellowBlue;
	}

	float getChroma() {
		return this.chroma;
	}

	float getHue() {
		return this.hue;
	}

	float getLightness() {
		return this.lightness;
	}

	float getBrightness() {
		return this.brightness;
	}

	int toArgb(ViewingConditions viewingConditions) {
		// When chroma or lightness is 0, t is 0, so gamma and both opponent components are 0 and
		// the result is a gray.
		float t = (float) Math.pow((getChroma() != 0.0 && getLightness() != 0.0 ? getChroma() / (float) Math.sqrt(getLightness() / 100.0) : 0.0f)
				/ Math.pow(1.64 - Math.pow(0.29, viewingConditions.getN()), 0.73), 1.1111111111111112);
		double hueRadians = getHue() * 3.1415927f / 180.0f;
		float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25f;
		float ac = viewingConditions.getAw() * (float) Math.pow(getLightness() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
		float p1 = eHue * 3846.1538f * viewingConditions.getNc() * viewingConditions.getNcb();
		float p2 = ac / viewingConditions.getNbb();
		float hSin = (float) Math.sin(hueRadians);
		float hCos = (float) Math.cos(hueRadians);
		// gamma solves for the opponent magnitude, which the hue's cosine and sine split into the
		// a and b components.
		float gamma = (0.305f + p2) * 23.0f * t / (p1 * 23.0f + 11.0f * t * hCos + t * 108.0f * hSin);
		float aComponent = hCos * gamma;
		float bComponent = gamma * hSin;
		float p2Scaled = p2 * 460.0f;
		float rA = (451.0f * aComponent + p2Scaled + 288.0f * bComponent) / 1403.0f;
		float gA = (p2Scaled - 891.0f * aComponent - 261.0f * bComponent) / 1403.0f;
		float bA = (p2Scaled - aComponent * 220.0f - bComponent * 6300.0f) / 1403.0f;
		// Each channel undoes the compression; Math.max clamps a negative base to 0, which occurs
		// when a response magnitude exceeds 400.
		float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
		float rC = Math.signum(rA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(rCBase, 2.380952380952381);
		float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
		float gC = Math.signum(gA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(gCBase, 2.380952380952381);
		float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
		float bC = Math.signum(bA) * (100.0f / viewingConditions.getFl()) * (float) Math.pow(bCBase, 2.380952380952381);
		// Dividing by the adaptation factors reverses fromArgbWith's scaling before the inverse
		// matrix returns XYZ for conversion to ARGB.
		float rF = rC / viewingConditions.getRgbD()[0];
		float gF = gC / viewingConditions.getRgbD()[1];
		float bF = bC / viewingConditions.getRgbD()[2];
		float[][] matrix = ColorUtils.CAM16RGB_TO_XYZ;
		return ColorConversion.xyzToColor(matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF,
				matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF,
				rF * matrix[2][0] + gF * matrix[2][1] + bF * matrix[2][2]);
	}

	int toArgbDefault() {
		return toArgb(ViewingConditions.DEFAULT);
	}
}
