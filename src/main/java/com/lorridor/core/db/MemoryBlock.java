/*
 * Plain data for one memory range as parsed by HWProxy: type, display label, hover hint, start
 * address, size in bytes and word size. Address and size are BigInteger values, but HWProxy parses
 * them from long values.
 */
package com.lorridor.core.db;

import java.math.BigInteger;

public class MemoryBlock {
	private String type;
	private String displayType;
	private String hint;
	/**
	 * The last address in the range is address + size − 1, as the canvas prints it.
	 */
	private BigInteger address;
	private BigInteger size;
	private int wordSize;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public BigInteger getAddress() {
		return address;
	}

	public void setAddress(BigInteger address) {
		this.address = address;
	}

	public BigInteger getSize() {
		return size;
	}

	public void setSize(BigInteger size) {
		this.size = size;
	}

	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}
}
