/*
 * Reads a project's properties file and turns it into memory areas. The areas are built on the
 * first getMemoryMap call and cached until invalidate clears them, so the next call rereads the
 * file. ProjectPE also uses load to read its project settings from the same file.
 */
package com.lorridor.core;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

public class HWProxy {
	private final File file;
	private Collection<MemoryArea> memoryMap;

	HWProxy(File file) {
		this.file = file;
	}

	public Collection<MemoryArea> getMemoryMap() {
		if (memoryMap == null) {
			Properties properties = load();
			memoryMap = new ArrayList<MemoryArea>();
			// Each comma-separated name in "areas" is the key of another property that holds that
			// area's blocks, separated by semicolons; an absent key yields a single empty name.
			for (String name : properties.getProperty("areas", "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				List<MemoryBlock> blocks = new ArrayList<MemoryBlock>();
				for (String text : properties.getProperty(name, "").split(";")) { //$NON-NLS-1$ //$NON-NLS-2$
					// Splits on runs of spaces into at most five fields, so the hint keeps its
					// inner spaces; "RAM 0x100 1024 8 Data" gives type RAM, address 256, size
					// 1024, word size 8 and hint Data.
					String[] fields = text.trim().split(" +", 5); //$NON-NLS-1$
					// Entries with fewer than four fields, such as an empty entry or a missing
					// area key, are skipped; a malformed number throws NumberFormatException out
					// of the loop.
					if (fields.length < 4)
						continue;
					MemoryBlock block = new MemoryBlock();
					block.setType(fields[0]);
					block.setDisplayType(fields[0]);
					block.setAddress(BigInteger.valueOf(Long.decode(fields[1])));
					block.setSize(BigInteger.valueOf(Long.decode(fields[2])));
					block.setWordSize(Integer.parseInt(fields[3]));
					block.setHint(fields.length > 4 ? fields[4] : null);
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

	Properties load() {
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(file)) {
			properties.load(reader);
		} catch (IOException e) {
			// Read failures surface as unchecked exceptions, so callers, including the ProjectPE
			// constructor, get them at run time.
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	public void invalidate() {
		memoryMap = null;
	}
}
