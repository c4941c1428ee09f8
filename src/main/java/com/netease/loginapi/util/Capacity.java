/*
 * Converts a float amount in the constant's unit to bytes, kilobytes or megabytes, using factors
 * of 1024. The base methods return the value unchanged or rounded, and each constant overrides the
 * conversions that need scaling.
 */
package com.netease.loginapi.util;

public enum Capacity {
	MB {
		@Override
		public long toByte(float value) {
			// For example, 1.5 MB gives 1536 KB and then 1572864 bytes, with the cast truncating
			// any fraction.
			return (long) (toKB(value) * 1024);
		}

		@Override
		public float toKB(float value) {
			return value * 1024;
		}

		@Override
		public float toMB(float value) {
			return super.toMB(value);
		}
	},

	KB {

		@Override
		public long toByte(float value) {
			return (long) (toKB(value) * 1024);
		}

		@Override
		public float toKB(float value) {
			return super.toKB(value);
		}

		@Override
		public float toMB(float value) {
			return toKB(value) / 1024;
		}
	},

	BYTE {

		@Override
		public long toByte(float value) {
			return super.toByte(value);
		}

		@Override
		public float toKB(float value) {
			// The value is first truncated to a whole byte count, so 1536.7 becomes 1536 and then
			// 1.5 KB.
			return toByte((long) value) / 1024f;
		}

		@Override
		public float toMB(float value) {
			return toKB(value) / 1024f;
		}
	};

	public long toByte(float value) {
		return Math.round(value);
	}

	public float toKB(float value) {
		return value;
	}

	public float toMB(float value) {
		return value;
	}
}
