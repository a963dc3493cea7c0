package com.lorridor.ui.memorymap.views;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Draws a memory area: its name, then a row per block. It paints its whole client area (SWT.NO_BACKGROUND).
 */
public class MemoryAreaCanvas extends Canvas {
	private static final int LINE = 20;
	private static final int ROW = 3 * LINE;
	private static final List<String> TYPES = List.of("RAM", "ROM", "FLASH", "EEPROM", "I/O"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final int[] COLORS = { SWT.COLOR_GREEN, SWT.COLOR_GRAY, SWT.COLOR_CYAN, SWT.COLOR_YELLOW,
			SWT.COLOR_MAGENTA };

	private MemoryArea area;
	private ISelectionProvider selectionProvider;

	public MemoryAreaCanvas(Composite parent, int style) {
		super(parent, style);
		addPaintListener(e -> paint(e.gc));
		addMouseMoveListener(e -> setToolTipText(blockAt(e.y) == null ? null : blockAt(e.y).getHint()));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (blockAt(e.y) == null)
					return;
				selectionProvider.setSelection(new StructuredSelection(blockAt(e.y)));
				// The other canvases may show the old selection.
				for (Control canvas : getParent().getChildren())
					canvas.redraw();
			}
		});
	}

	public void setArea(MemoryArea area) {
		this.area = area;
		redraw();
	}

	public void setSelectionProvider(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
	}

	private MemoryBlock blockAt(int y) {
		int row = (y - LINE) / ROW;
		return y < LINE || row >= area.getBlocks().size() ? null : area.getBlocks().get(row);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return new Point(wHint == SWT.DEFAULT ? 150 : wHint,
				hHint == SWT.DEFAULT ? LINE + ROW * Math.max(1, area.getBlocks().size()) : hHint);
	}

	private void paint(GC gc) {
		int width = getClientArea().width - 8;
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(getClientArea());
		gc.drawText(area.getName(), 4, 2, true);
		if (area.getBlocks().isEmpty())
			gc.drawText(Messages.MemoryAreaCanvas_NoMemoryAvailable, 4, LINE + 2, true);

		List<?> selected = ((IStructuredSelection) selectionProvider.getSelection()).toList();
		int y = LINE;
		for (MemoryBlock block : area.getBlocks()) {
			// A block of an unknown type is drawn plain; a selected one with a thick red frame.
			int type = TYPES.indexOf(block.getType());
			gc.setBackground(getDisplay().getSystemColor(type < 0 ? SWT.COLOR_WHITE : COLORS[type]));
			gc.fillRectangle(4, y, width, ROW - 4);
			gc.setLineWidth(selected.contains(block) ? 3 : 1);
			gc.setForeground(getDisplay().getSystemColor(selected.contains(block) ? SWT.COLOR_RED : SWT.COLOR_BLACK));
			gc.drawRectangle(4, y, width, ROW - 4);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));

			BigInteger size = block.getSize();
			gc.drawText(type < 0 ? Messages.MemoryAreaCanvas_UnknownMemoryType : block.getDisplayType(), 8, y + 1, true);
			gc.drawText(String.format("0x%X - 0x%X", block.getAddress(), block.getAddress().add(size).subtract(BigInteger.ONE)), //$NON-NLS-1$
					8, y + LINE - 1, true);
			gc.drawText(size.getLowestSetBit() < 10 ? size + " B" : size.shiftRight(10) + " KiB", 8, y + 2 * LINE - 3, true); //$NON-NLS-1$ //$NON-NLS-2$
			y += ROW;
		}
	}
}
