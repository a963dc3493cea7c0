/*
 * Draws one memory area as a title line followed by a coloured row for each block, and maps mouse
 * positions back to blocks for tooltips and selection. The selection provider is shared with
 * sibling canvases, so a click selects the block there and then repaints every sibling so each one
 * shows the new highlight. setArea and setSelectionProvider must be called before the first size
 * query, paint or mouse event, because those read both fields.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

// Made with SWT.NO_BACKGROUND, it paints its whole client area.
public class MemoryAreaCanvas extends Canvas {
	/**
	 * Header height in pixels; each block row is three lines tall, which is 60 pixels.
	 */
	private static final int LINE = 20;
	private static final int ROW = 3 * LINE;
	/**
	 * TYPES and COLORS are parallel: a block type's index in TYPES picks its fill colour.
	 */
	private static final List<String> TYPES = List.of("RAM ROM FLASH EEPROM I/O".split(" ")); //$NON-NLS-1$ //$NON-NLS-2$
	private static final int[] COLORS = { SWT.COLOR_GREEN, SWT.COLOR_GRAY, SWT.COLOR_CYAN, SWT.COLOR_YELLOW,
			SWT.COLOR_MAGENTA };

	private MemoryArea area;
	private ISelectionProvider selectionProvider;

	public MemoryAreaCanvas(Composite parent, int style) {
		super(parent, style);
		addPaintListener(e -> paint(e.gc));
		addListener(SWT.MouseMove, e -> setToolTipText(blockAt(e.y) == null ? null : blockAt(e.y).getHint()));
		addListener(SWT.MouseDown, e -> {
			if (blockAt(e.y) != null)
				selectionProvider.setSelection(new StructuredSelection(blockAt(e.y)));
			for (Control canvas : parent.getChildren())
				canvas.redraw();
		});
	}

	public void setArea(MemoryArea area) {
		this.area = area;
	}

	public void setSelectionProvider(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
	}

	private MemoryBlock blockAt(int y) {
		// The y < LINE test is needed because integer division truncates toward zero, so y = 10
		// would also give row 0; y = 90 gives (90 − 20) / 60 = 1, the second block.
		int row = (y - LINE) / ROW;
		return y < LINE || row >= area.getBlocks().size() ? null : area.getBlocks().get(row);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// The default height reserves at least one row, so an empty area keeps room for its
		// message; two blocks give 20 + 2 × 60 = 140.
		return new Point(wHint == SWT.DEFAULT ? 150 : wHint,
				hHint == SWT.DEFAULT ? LINE + ROW * Math.max(1, area.getBlocks().size()) : hHint);
	}

	private void paint(GC gc) {
		// Fills the whole client area first, because the canvas does not draw its own background.
		gc.fillRectangle(getClientArea());
		gc.drawText(area.getName(), 4, 2, true);
		if (area.getBlocks().isEmpty())
			gc.drawText(Messages.MemoryAreaCanvas_NoMemoryAvailable, 4, LINE + 2, true);

		List<?> selected = ((IStructuredSelection) selectionProvider.getSelection()).toList();
		int y = LINE;
		for (MemoryBlock block : area.getBlocks()) {
			int type = TYPES.indexOf(block.getType());
			// Selected blocks are red whatever their type; blocks of unknown type are white.
			gc.setBackground(getDisplay().getSystemColor(selected.contains(block) ? SWT.COLOR_RED
					: type < 0 ? SWT.COLOR_WHITE : COLORS[type]));
			gc.fillRectangle(4, y, getClientArea().width - 8, ROW - 4);
			BigInteger size = block.getSize();
			// For address 0x100 and size 1024 this prints the range 0x100 - 0x4FF and, since the
			// lowest set bit is 10, "1 KiB"; size 16 has lowest bit 4 and prints "16 B", and size
			// 0 gives bit -1 and prints "0 B".
			gc.drawText(String.format("%s\n0x%X - 0x%X\n%s", type < 0 ? Messages.MemoryAreaCanvas_UnknownMemoryType //$NON-NLS-1$
					: block.getDisplayType(), block.getAddress(), block.getAddress().add(size).subtract(BigInteger.ONE),
					size.getLowestSetBit() < 10 ? size + " B" : size.shiftRight(10) + " KiB"), 8, y + 2, true); //$NON-NLS-1$ //$NON-NLS-2$
			y += ROW;
		}
	}
}
