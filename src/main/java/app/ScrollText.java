/*
 * Wraps a string into lines that fit a box and draws them in a clipped, scrollable panel with a
 * scrollbar thumb on the right. The constructor sizes the text area, wraps the text and sizes the
 * thumb. handleKey moves the view through scroll, which clamps the offset and recomputes the thumb
 * position that drawText uses. scrollPos and thumbPos are static, so all instances share them and
 * each new instance resets them to 0.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * scrolling text class
 */
final class ScrollText {
	
	private int barWidth = 4;
    private int thumbHeight = 0;
    public static int thumbPos = 0;
    private int padding = 1;
    private Font font;
    private int textInset = 1;
    private int lineSpacing = 2;
    private int width = 0;
    private int height = 0;
    private int textWidth = 0;
    private int textHeight = 0;
    public static int scrollPos = 0;
    private int totalHeight = 0;
    private int filler = 0;  
    private String [] lines = null;
    
	public ScrollText(String text, int x, int y) {		
		width = x;
		height = y;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		padding = 0;
		filler = 0;
		textWidth = x - 5;
		// The visible text area is the box height minus two font heights.
		textHeight = y - (font.getHeight()<<1);

		try {
			lines = wrapText(text,font,textWidth);
			totalHeight = lines.length*(lineSpacing+font.getHeight());
			// Thumb height is the visible share of the text: a 200-pixel area over 400 pixels of
			// lines gives 100, and text that fits gets the full 200. Empty text gives a total of
			// 0, so this division throws and the catch leaves the thumb height at 0.
			thumbHeight = Math.min(textHeight, (textHeight*textHeight)/totalHeight);
			thumbPos = 0;
			scrollPos = 0;
		} catch (Exception e) {
			System.out.println("Exception in SetText = "+e);
		}		
	}
		
    /**
     * Clamps scrollPos to 0..max(0, totalHeight - textHeight) and maps it onto the track: with 400
     * pixels of lines in a 200-pixel area, scrollPos 200 puts the thumb at 100, with its bottom at
     * the area's bottom.
     */
    private void scroll(int amount) {
        scrollPos+=amount;
        if(scrollPos < 0) {
        	scrollPos = 0;
        } else if(scrollPos > totalHeight - textHeight) {
        	scrollPos = Math.max(0, totalHeight - textHeight);
        }
        thumbPos = (textHeight * scrollPos) / (totalHeight);
    }

    /**
     * Greedy wrap on single spaces: each word adds its width, plus a space width when the line is
     * not empty, and once that passes wrappingWidth the line is flushed and the word starts the
     * next one. A word wider than wrappingWidth on an empty line is kept whole. With 20-pixel
     * words, a 5-pixel space and width 50, "a b c" gives "a b" (45) and then "c".
     */
    private static String[] wrapText(String text, Font font, int wrappingWidth){
        Vector<String> lines = new Vector<String>();
        StringBuffer sb = new StringBuffer();
        int curWidth = 0;
        int end = 0;
        int start = 0;
        end = text.indexOf(" ");
        if(end == -1) end = text.length();
        int width;

        start = 0;
        width = 0;
        String word = "";
        int space = font.stringWidth(" ");
        while (end != -1) {
            word = text.substring(start, end);
            int wordWidth = font.stringWidth(word);

            // A lone ">" word forces a line break; the spaces after it give empty words, which
            // add nothing to the new line.
            if(word.equals(">")) {
                word = text.substring(start+1, end);
                lines.addElement(sb.toString());
                sb.delete(0, sb.length());
                sb.setLength(0);
                width = 0;
            }

            width += wordWidth;
            if(sb.length() > 0) width += space;

            if (sb.length() > 0 && width > wrappingWidth) {
                lines.addElement(sb.toString());
                sb.setLength(0);
                sb.append(word);
                width = wordWidth;
            } else {
               if(sb.length()>0) sb.append(' ');
               sb.append(word);
            }

            // The last word ends at text.length(), so the loop stops after handling it.
            if(end == text.length()) break;
            start = end +1;
            //check to see if any more spaces :)
            end = text.indexOf(32, start);
            if(end == -1) end = text.length();
        }
        if (sb.length() > 0) {
            lines.addElement(sb.toString());
        }
        String ret[] = new String[lines.size()];
        lines.copyInto(ret);
        return ret;
    }

    public final void drawText(Graphics g) {
    	g.setColor(13408512);
        g.fillRect(0, 0, width, height);
        g.setColor(0);
        g.fillRect(padding, padding, width - (padding<<1), height - (padding<<1));
        g.setColor(255, 255, 255);
        g.setFont(font);
        // Drawing happens in translated coordinates, undone at the end so the caller's Graphics
        // origin is restored.
        g.translate(padding + textInset, padding + textInset);
        g.setClip(0, 0, textWidth + 5, textHeight);

        if(lines != null) {
            for(int i = 0; i<lines.length; i++){
                // Each line sits one font height plus lineSpacing below the previous one, shifted
                // up by scrollPos; the clip hides lines outside the text area.
                g.drawString(lines[i], 0, (i * (font.getHeight() + lineSpacing))
                                          - scrollPos, Graphics.LEFT | Graphics.TOP);
            }
        }
        //don't clip for outside
        g.setClip(0, 0, width, height);
        g.setColor(3182791);
        // The thumb is drawn just right of the text, at thumbPos along the track.
        g.fillRect(textWidth + 5, thumbPos, barWidth, thumbHeight);
        g.translate(-(padding + textInset), -(padding + textInset));
    }

    protected final void handleKey(int key) {
		// Up and down scroll by 25 pixels; other key codes are ignored.
		switch(key){
			case -1: // up key code
				scroll(-25);
				break;
			case -2: // down key code
				scroll(25);
				break;
		}
	}
}
