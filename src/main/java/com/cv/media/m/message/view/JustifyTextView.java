/*
 * Text view that draws its own text, justifying every line except the last. onDraw walks the
 * Layout's lines and advances a shared baseline by a line height taken from the font metrics and
 * spacing; drawJustifiedLine places each character separately, spreading the line's leftover width
 * evenly after the characters.
 */
package com.cv.media.m.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
  /**
   * Reset in each onDraw and shared with drawJustifiedLine as the y position of the current line.
   */
  private int baseline;
  private int viewWidth;

  public JustifyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void drawJustifiedLine(
      @NonNull Canvas canvas, int lineStart, @NonNull String line, float lineWidth) {
    float alreadyUsed = 0.0F;

    // 行首缩进的空格单独绘制，并从行内容中去掉
    if (isIndented(lineStart, line)) {
      canvas.drawText("  ", 0.0F, baseline, getPaint());
      alreadyUsed += StaticLayout.getDesiredWidth("  ", getPaint());
      line = line.substring("  ".length());
    }

    // 剩余宽度平均分配到每个字符之后
    int spaceCount = line.length() - 1;

    int startIndex = 0;
    // 行首两个全角空格按自身宽度绘制
    if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
      String spaces = line.substring(0, 2);

      float width = StaticLayout.getDesiredWidth(spaces, getPaint());
      canvas.drawText(spaces, alreadyUsed, baseline, getPaint());

      alreadyUsed += width;
      startIndex = 2;
    }

    // The extra gap is the view width minus the measured line width, divided by one less than the
    // characters left after stripping. Example: width 300, line measured at 280, 11 characters
    // gives 2 px after each. The measured width still includes any stripped characters.
    float everySpaceWidth = (viewWidth - lineWidth) / spaceCount;
    for (int i = startIndex; i < line.length(); ++i) {
      String c = String.valueOf(line.charAt(i));
      float oneCharWidth = StaticLayout.getDesiredWidth(c, getPaint());
      canvas.drawText(c, alreadyUsed, baseline, getPaint());
      alreadyUsed += oneCharWidth + everySpaceWidth;
    }
  }

  private boolean isIndented(int lineStart, @NonNull String line) {
    // True only for lines longer than three characters that begin with two ASCII spaces.
    return line.length() > "   ".length()
        && line.charAt(0) == ' '
        && line.charAt(1) == ' ';
  }

  private boolean needsJustify(String line) {
    // Lines ending in a newline close a paragraph, so they are drawn flush left instead of
    // stretched.
    return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    // super.onDraw is not called, so all visible text comes from this loop, in the current text
    // color.
    TextPaint paint = getPaint();
    paint.setColor(getCurrentTextColor());
    paint.drawableState = getDrawableState();
    viewWidth = getMeasuredWidth();
    String text = String.valueOf(getText());
    // 第一行基线：从顶部下移一个字号
    this.baseline = 0;
    this.baseline = (int) (this.baseline + this.getTextSize());

    @Nullable Layout layout = this.getLayout();
    if (layout == null) return;

    Paint.FontMetrics metrics = paint.getFontMetrics();
    // The ascent-to-descent span is rounded up, then scaled by the spacing multiplier plus the
    // added spacing: a 20.3 px span at 1.0 with 4 extra gives 21 and then 25.
    int lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
    lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
    // 逐行绘制
    for (int i = 0; i < layout.getLineCount(); ++i) {
      int lineStart = layout.getLineStart(i);
      int lineEnd = layout.getLineEnd(i);
      float widthForCount = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
      String content = text.substring(lineStart, lineEnd);
      // 非最后一行且不以换行结束时两端对齐
      if (i < layout.getLineCount() - 1) {
        if (needsJustify(content)) {
          drawJustifiedLine(canvas, lineStart, content, widthForCount);
        } else {
          canvas.drawText(content, 0, baseline, paint);
        }
      }
      // 最后一行直接绘制
      else {
        canvas.drawText(content, 0, baseline, paint);
      }
      baseline += lineHeight;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }
}
