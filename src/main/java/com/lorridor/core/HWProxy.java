package com.lorridor.core;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * The memory map of a project, read from its file on first use and again after invalidate().
 */
public class HWProxy {
	private final File file;
	private Collection<MemoryArea> memoryMap;

	HWProxy(File file) {
		this.file = file;
	}

	public synchronized Collection<MemoryArea> getMemoryMap() {
		if (memoryMap == null) {
			Properties properties = ProjectPE.load(file);
			memoryMap = new ArrayList<MemoryArea>();
			for (String name : ProjectPE.list(properties.getProperty("areas"))) { //$NON-NLS-1$
				// Blocks are separated by ';', each "type address size wordSize hint".
				List<MemoryBlock> blocks = new ArrayList<MemoryBlock>();
				for (String text : properties.getProperty(name, "").split(";")) { //$NON-NLS-1$ //$NON-NLS-2$
					String[] fields = text.trim().split(" +", 5); //$NON-NLS-1$
					if (fields.length < 4)
						continue;
					MemoryBlock block = new MemoryBlock();
					block.setType(fields[0]);
					block.setDisplayType(fields[0]);
					block.setAddress(number(fields[1]));
					block.setSize(number(fields[2]));
					block.setWordSize(Integer.parseInt(fields[3]));
					block.setHint(fields.length > 4 ? fields[4] : ""); //$NON-NLS-1$
					blocks.add(block);
				}
				MemoryArea area = new MemoryArea();
				area.setName(name);
				area.setBlocks(blocks);
				memoryMap.add(area);
			}
		}
		return memoryMap;
	}

	public synchronized void invalidate() {
		memoryMap = null;
	}

	private static BigInteger number(String text) {
		return text.startsWith("0x") ? new BigInteger(text.substring(2), 16) : new BigInteger(text); //$NON-NLS-1$
	}
}
