/*
 * Draws a line or column chart as an Android View from a label array and a value array. The
 * constructor reads style attributes. drawChart resets and computes the value range, the plot
 * origin and the pixels-per-unit scales from the current view size, stores the arrays and
 * invalidates. onDraw renders from that shared state and draws nothing until drawChart has run
 * once. Because drawChart reads getWidth and getHeight, it needs to run after layout; a non-empty
 * intervalMap remaps values through computeValue and swaps y grid lines for coloured captioned
 * bands, and ingoreZero treats -1 as a gap that the joined line bridges.
 */
package cc.obsavik.smartvehicle.ui.widgets.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import cc.obsavik.smartvehicle.R;

import com.bratara.meisdk.common.DisplayUtil;
import com.bratara.meisdk.common.SystemTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Line and column chart view.
 */
@SuppressLint("DrawAllocation")
public class MeiChart extends View implements IMeiChart {

    /**
     * Compared against MeiChartType.LINE and COLUMN; any other value draws axes and labels but no
     * points or bars.
     */
    private int chartType = 0;
    /**
     * Plot origin in pixels, set by drawChart; values grow upward by subtracting from yPoint.
     */
    private int xPoint = 0;
    private int yPoint = 0;
    /**
     * Axis lengths in pixels; drawChart overwrites these defaults from the view size.
     */
    private int xLengh = 240;
    private int yLengh = 320;
    /**
     * Pixels per x index and per y unit, computed by getScale in drawChart.
     */
    private double xScale = 5;
    private double yScale = 5;
    private float widthXBorder = 6;
    private float widthYBorder = 6;

    private String[] xLableArray;
    private double[] dataArray;

    /**
     * Reset to 0 on each drawChart, so data that is all negative still gives a maximum of 0.
     */
    private double highScaleValue = 0;
    /**
     * Starts high, and each drawChart sets it back, so the first data value becomes the minimum,
     * unless intervalMap is non-empty, which forces it to 0.
     */
    private double lowScaleValue = 999999999;
    /**
     * Pixel offset that shifts grid rows, points and bars up or right; getScale also subtracts it
     * from the usable axis length.
     */
    private float startInterval = 0;
    private final int SCALE_LONG_LENGTH = 20;
    private final int SCALE_SHORT_LENGTH = 10;

    /**
     * Circles are drawn with radius pointSize * 2 / 3 in integer arithmetic, e.g. 10 gives 6.
     */
    private int pointSize = 10;
    /**
     * Also serves as a width unit: textSize * 4 is the left margin kept for y labels.
     */
    private float textSize = 5;
    private boolean initialized = false;
    /**
     * Stroke width of the vertical band bars, and an extra x offset for line points.
     */
    private int yWidth = 20;
    
    private String xLabel = "";
    private String yLabel = "";
    
    /**
     * Only its colour is set by the constructor; onDraw draws with its own local Paint, and
     * drawChart reads only this paint's text size.
     */
    private final Paint paint = new Paint();
    private float strokeWidth = 0;
    private float strokeOutSideWidth = 0;
    
    //y轴标尺最大分割数
    private int maxYScaleCount = 20;

    public boolean isIngoreZero() {
		return ingoreZero;
	}

	/**
	 * Read during drawChart for the minimum and during onDraw for drawing, so set it before
	 * drawChart.
	 */
	public void setIngoreZero(boolean ingoreZero) {
		this.ingoreZero = ingoreZero;
	}



	//y轴当前点所在位置
    private int yScaleCount = 0;
    
    //忽略空值
    private boolean ingoreZero = false;
    
    /**
     * Keys are row values on the mapped y scale and must be whole numbers to be matched in onDraw;
     * values are the captions drawn inside each band. Iteration order decides which key becomes
     * the top of the scale.
     */
    private LinkedHashMap<Double, String> intervalMap = new LinkedHashMap<Double, String>();
    
    /**
     * Filled during each onDraw point loop when ingoreZero is set and joined afterwards; cleared
     * at the start of every draw.
     */
    private List<ValuePoint> ingoreZeroPoint = new ArrayList<>();

	/**
	 * Stored by reference and used from the next drawChart; a null map throws a
	 * NullPointerException when drawChart calls size().
	 */
	public void setIntervalMap(LinkedHashMap<Double, String> intervalMap) {
		this.intervalMap = intervalMap;
	}

	/**
	 * Without attributes, every field keeps its declared default.
	 */
	public MeiChart(Context context) {
        super(context);
    }

    public MeiChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray meiChartSet = context.obtainStyledAttributes(attrs, R.styleable.MeiChart);

        // Attributes are read by numeric index, so the order of entries in R.styleable.MeiChart
        // decides which attribute each index returns. Index 5 feeds both border widths.
        pointSize = meiChartSet.getInteger(0,
                DisplayUtil.dip2px(context, 8));

        int defstartInterval = DisplayUtil.dip2px(context, 5);
        int defBorderWidth = DisplayUtil.dip2px(context, 5);
        widthXBorder = meiChartSet.getDimension(5, defBorderWidth);
        widthYBorder = meiChartSet.getDimension(5, defBorderWidth);
        startInterval = meiChartSet.getDimension(1,
                defstartInterval);
        // getString returns null for an unset attribute, so both labels fall back to empty
        // strings.
        xLabel = meiChartSet.getString(7);
        yLabel = meiChartSet.getString(8);
        if (xLabel == null) {
            xLabel = "";
        }
        if (yLabel == null) {
            yLabel = "";
        }

        textSize = meiChartSet.getDimension(3,
                DisplayUtil.sp2px(context, 14));
        paint.setColor(
                meiChartSet.getColor(2, getResources()
                        .getColor(R.color.main_color)));

        chartType = meiChartSet.getInteger(9,
                MeiChartType.LINE);

        int defStrokeOutSideWidth = DisplayUtil.dip2px(context, 2);
        int defStrokeWidth = DisplayUtil.dip2px(context, 8);
        strokeOutSideWidth = meiChartSet.getDimension(6,
                defStrokeOutSideWidth);
        strokeWidth = meiChartSet.getDimension(4,
                defStrokeWidth);

        // Must come after every read from meiChartSet.
        meiChartSet.recycle();
    }


    /**
     * Takes effect on the next draw; the scales only account for it after the next drawChart.
     */
    public void setStartInterval(int startIntervalx) {
        this.startInterval = startIntervalx;
    }

    public void setPointSize(int size) {
        this.pointSize = size;
    }

    public void setYLabel(String label) {
        this.yLabel = label;
    }
    
    public void setXLabel(String label) {
        this.xLabel = label;
    }
    
    public void setChartType(int type) {
        this.chartType = type;
    }

    /**
     * Called at the start of each drawChart so the range of a previous data set does not carry
     * over.
     */
    private void initAllValue() {
        highScaleValue = 0;
        lowScaleValue = 999999999;
    }

    /**
     * 绘制曲线
     * 
     * @param xLableArrayV 横坐标标签
     * @param dataArrayV 纵坐标数据
     */
    @SuppressWarnings("unused")
    @Override
    public void drawChart(String[] xLableArrayV, double[] dataArrayV) {
        this.initAllValue();
        this.initialized = true;
        // The range has to be known before the y scale is computed below.
        this.intHighAndLowScale(dataArrayV);
        
        int maxXLabelLength = 1;
        for (double x : dataArrayV) {
            if (maxXLabelLength < (((int) x) + "").length()) {
                maxXLabelLength = (((int) x) + "").length();
            }
        }
        
        // Left margin: four text widths plus one border, e.g. textSize 42 and border 15 give 183.
        xPoint = ((int) textSize * 4 + (int) widthXBorder);
        // E.g. height 600 and border 15 give a baseline at 590; the cast binds before the
        // multiply.
        yPoint = this.getHeight() - (int) widthYBorder * 2+20;
        xLengh = this.getWidth() - (int) widthXBorder * 2;
        // Subtracts the text size of the field paint, not textSize.
        yLengh = this.getHeight() - (int) widthYBorder * 2 - (int) paint.getTextSize()  ;
        
        // 获取x轴的刻度
        this.xScale = this.getScale(xLableArrayV.length - 1, xLengh
                - (int) textSize * 4 - (int) widthXBorder -yWidth, chartType == MeiChartType.COLUMN);
        
        // 获取y轴刻度
        this.yScale = this.getScale(highScaleValue + 1 - lowScaleValue, yLengh, false);
        
        // Arrays are kept by reference; onDraw reads them later.
        this.xLableArray = xLableArrayV;
        this.dataArray = dataArrayV;
        // Schedules onDraw, which renders from the values computed above.
        invalidate();
    }

    /*
     * 根据Y坐标的最大值和最小值，决定Y轴的刻度范围
     */
    private void intHighAndLowScale(double[] dataArrayV) {
        // The minimum skips -1 when ingoreZero is set, e.g. [-1, 30, 20] gives low 20 and high 30.
        for (double value : dataArrayV) {
        	
            if (value > highScaleValue) {
                highScaleValue = value;
            }
            if (value < lowScaleValue &&
            		!(ingoreZero && value == -1)) {
                lowScaleValue = value;
            }
        }
        
        // With bands, the scale starts at 0 and tops out at the first key, in map order, above the
        // mapped maximum, capped at 250. E.g. keys 50, 100, 150, 200, 250 and a maximum of 120:
        // computeValue(120) is about 107.86, so the top becomes 150. If no key is larger, the raw
        // maximum stays.
        if (intervalMap.size() > 0) {
			lowScaleValue = 0;
			for (double interval : intervalMap.keySet()) {
				if (interval > computeValue(highScaleValue)) {
					highScaleValue = interval;
					break;
				}
			}
			if (highScaleValue > 250) {
				highScaleValue = 250;
			}
		}
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            return;
        }

        // Local Paint shadows the field, so the constructor's colour does not apply here.
        Paint paint = new Paint();
        
        // Prevents points from earlier draws from accumulating.
        ingoreZeroPoint.clear();
        
        paint.setStyle(Style.STROKE);
        paint.setAntiAlias(true);

        //画出Y轴标识
        paint.setStyle(Style.FILL);
        paint.setColor(getResources()
                .getColor(R.color.main_color_deep));
        paint.setStrokeWidth(strokeOutSideWidth);
        // Measured before setTextSize below, so at this fresh Paint's default text size.
        int yLabelLength = (int) paint.measureText(yLabel) / 2;
        // Centre of the y axis, shifted by half the label width so the rotated label is centred.
        int yLCoordinate = yPoint - yLengh / 2 + yLabelLength;
        
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        paint.setColor(getResources()
                .getColor( R.color.main_color_deep));
        
        // Tracks the smallest left edge of the drawn y labels and becomes the x of the rotated y
        // label; stays 9999 if no row is drawn.
        float firstWidth = 9999;

        //计算X轴标识总宽度
        int width = 0;
        // Approximates width as characters times text size. The average below divides by the label
        // count, so drawChart needs at least one label.
        for (int i = 0; xLableArray != null && i < xLableArray.length; i++) {
            width += xLableArray[i].length() * paint.getTextSize();
        }

        //获取每个标识的平均长度
        int labelsAve = width / xLableArray.length;

        //获取标识的数量
        final int labelsPointNum = xLengh / labelsAve;

        //画出每隔多少个点
        final int stepPoint = xLableArray.length / labelsPointNum +0;
        
        // Local integer span that shadows the field yScale; e.g. low 0 and high 150 give 151.
        int yScale = (int)highScaleValue + 1 - (int)lowScaleValue;
        // Integer division: 151 / 20 gives a step of 7, and spans under 20 give 0, replaced by 1.
        double yStep = (yScale/maxYScaleCount) == 0? 1: yScale/maxYScaleCount;
        // Bottom of the next band bar, starting at the baseline.
        int yPointMargin = yPoint;

        // Walks every whole value from low to high but draws a row only once the counter reaches
        // yStep; e.g. step 7 from 0 draws at 6, 13, 20.
        int yStepCount = 0;
        for (double lowValue = lowScaleValue; lowValue <= highScaleValue ; lowValue++) {
        	//画出横向长线
        	yStepCount++;
        	if (yStepCount < yStep) {
				continue;
			}
        	if (intervalMap.size() > 0) {
        		
        		// Non-key rows skip without resetting the counter, so the next key reached after
        		// yStep rows is always drawn.
        		if (!intervalMap.containsKey((double)lowValue)) {
					continue;
				}
        		//画格点
            	paint.setColor(getResources().getColor(R.color.border));
        		
            	//画y轴坐标
                paint.setColor(getResources().getColor(R.color.main_color_deep));
                if (firstWidth > (xPoint-paint.measureText(String.valueOf(lowValue)))) {
                	firstWidth = (xPoint-paint.measureText(String.valueOf(lowValue)));
                }
                
                String levelDescribe = "";
                int colorType = R.color.main_color_deep;
                // Captions are raw-scale values that map to these rows, e.g. computeValue(75) is
                // 50 and computeValue(115) is 100.
                if (lowValue == 50) {
					levelDescribe = "75";
					colorType = R.color.color_purifier_green;
				} else if (lowValue == 100) {
					levelDescribe = "115";
					colorType = R.color.color_purifier_blue;
				} else if (lowValue == 150) {
					levelDescribe = "150";
					colorType = R.color.color_purifier_yellow;
				} else if (lowValue == 200) {
					levelDescribe = "250";
					colorType = R.color.color_purifier_orag;
				} else if (lowValue == 250) {
					levelDescribe = "";
					colorType = R.color.color_purifier_red;
				} 
                // Pixel y of this row, e.g. yScale 3.5, row 100, low 0, startInterval 15 and
                // yPoint 590 give 225.
                float bottomYpoint = yPoint
                        - (int) (this.yScale * (lowValue - lowScaleValue))
                        - startInterval;
                
                float xPointTemp = xPoint - (int) (textSize * 4) + 10;
                canvas.drawText(levelDescribe,
                		xPointTemp,
                		bottomYpoint ,
                        paint);
                //用右边描述画筐下方字符串
                String sheetName = String.valueOf(intervalMap.get((double)lowValue));
                // The band rectangle is translucent at alpha 64; alpha is restored before the bar.
                paint.setColor(getResources().getColor(colorType));
                paint.setAlpha(64);
                canvas.drawRect(xPointTemp,
                		bottomYpoint + 10,
                		xPointTemp + (int) (textSize * 4) + 10,
                		bottomYpoint + textSize + 10 + 20,
                		paint);
                paint.setAlpha(255);
                //画竖直的线
                paint.setStrokeWidth(yWidth);
                // Bar from the previous band's top down to this row, so successive keys stack into
                // one coloured column.
                canvas.drawLine(xPointTemp + (int) (textSize * 4) + 30, yPointMargin, xPointTemp + (int) (textSize * 4) + 30, bottomYpoint, paint);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setAlpha(255);
                //绘制自定义字符串
                canvas.drawText(sheetName, xPointTemp + 5, bottomYpoint + textSize + 10 + 5, paint);
                //记录底部y坐标位置
                yPointMargin = (int)bottomYpoint;
        	} else {
        		//画格点
            	paint.setColor(getResources().getColor(R.color.border));
            	// Grid line across the full axis length at this row.
            	canvas.drawLine(xPoint, yPoint
                        - (int) (this.yScale * (lowValue - lowScaleValue))
                        - startInterval, xPoint
                        + xLengh, yPoint
                        - (int) (this.yScale * (lowValue - lowScaleValue))
                        - startInterval, paint);
            	
            	//画y轴坐标
                paint.setColor(getResources().getColor(R.color.main_color_deep));
                if (firstWidth > (xPoint-paint.measureText(String.valueOf(lowValue)))) {
                	firstWidth = (xPoint-paint.measureText(String.valueOf(lowValue)));
                }
                
                // Shows the value truncated to an int.
                canvas.drawText(String.valueOf((int)lowValue),
                		xPoint - paint.measureText(String.valueOf(lowValue)) + 10,
                        yPoint
                                - (int) (this.yScale * (lowValue - lowScaleValue))
                                - startInterval, paint);
        		
			}
        	// Restarts the count after each drawn row.
        	yStepCount = 0;
        }
        
        //绘制 Y 坐标 名字
        paint.setTextSize(textSize);
        // Rotates only the y label, then turns the canvas back.
        canvas.rotate(-90, firstWidth, yLCoordinate);
        canvas.drawText(yLabel, firstWidth, yLCoordinate, paint);
        canvas.rotate(90, firstWidth, yLCoordinate);
        //绘制 X 坐标 名字
        canvas.drawText(xLabel, xPoint + (xLengh - paint.measureText(xLabel)) / 2, yPoint + (int)textSize + textSize + 10, paint);
        
        //画点
        for (int i = 0; xLableArray != null && i < xLableArray.length; i++) {
            
            int xCoordinate = 0;
            // Columns sit at the centre of their slot; line points get an extra yWidth + 50
            // offset.
            if (chartType == MeiChartType.COLUMN) {
                xCoordinate = xPoint + (int) (this.xScale * i + this.xScale / 2) + (int) startInterval;
                
            } else {
                xCoordinate = xPoint + (int) (this.xScale * i) + (int) startInterval + yWidth + 50;
            }
            
            // Data shorter than the labels leaves the later labels without points.
            if (dataArray != null && dataArray.length > 0
                    && i < dataArray.length) {
                int endPointY = getYDataPoint(dataArray[i]);

                // A point whose mapped y is exactly 0 pixels is skipped, including its label and
                // circle.
                if (endPointY != 0) {
                
                //默认点的颜色为边框色，最大值使用高亮色
                int colorType = R.color.border;
                // The maximum value gets the highlight colour; every other value keeps the border
                // colour.
                if (dataArray[i] != 0) {
					if (dataArray[i] == highScaleValue) {
						colorType = R.color.high_value;
					} else if (dataArray[i] > lowScaleValue) {
						colorType = R.color.border;
					}
				}
                
				if (chartType == MeiChartType.COLUMN) {
                    // 画柱状图
                    paint.setColor(getResources().getColor(colorType));
                    // Bar fills the slot less 2 pixels per side, from the point down to the
                    // baseline.
                    canvas.drawRect(xPoint
                            + (int) (xScale * i) + (int) startInterval + 2,
                            endPointY - (int) startInterval, xPoint
                                    + (int) (xScale * (i + 1)) + (int)startInterval - 2,
                            yPoint, paint);

                } else if (chartType == MeiChartType.LINE) {// 画点状图
                    
                    //画淡淡的连线
                    paint.setStrokeWidth(strokeWidth);
                    paint.setColor(getResources().getColor(R.color.border));
                    
                    int yCoordinate = endPointY - (int) startInterval;
                    // Joins to the next point xScale to the right, at half stroke and low alpha;
                    // the next point skips the zero-pixel check above.
                    if (dataArray.length > i + 1 && !ingoreZero) {
                    	paint.setStrokeWidth(paint.getStrokeWidth() / 2);
                    	paint.setAlpha(64);
                    	canvas.drawLine(xCoordinate, yCoordinate, xCoordinate
                    			+ (int) xScale, getYDataPoint(dataArray[i + 1])
                    					- startInterval, paint);
					}
                    
                    if(!ingoreZero) {
						
					
	                    // 画文字
	                    paint.setColor(getResources().getColor(colorType));
	                    
	                    String showWord = ((int) dataArray[i]) + "";
	                    // Half-width of the tip box, at least as wide as "100", e.g. "7" and "42"
	                    // get the same box.
	                    float pos = (showWord.length() > 2 ? paint.measureText(showWord) : paint.measureText("100")) / 2;
	                    
						// The last point gets a tip bubble; the first point, and every point when
						// there are fewer than 10, get a plain label; others get none.
						if (i == xLableArray.length - 1) {
							Bitmap tipBitmap = SystemTools.decodeResource(getResources(), R.drawable.info_sms);

							canvas.drawRect(xCoordinate - pos,
									yCoordinate - tipBitmap.getHeight() - 10 - paint.getTextSize(),
									xCoordinate + pos + 10,
									yCoordinate - tipBitmap.getHeight() - 10,
									paint);
							canvas.drawBitmap(tipBitmap,
									xCoordinate - tipBitmap.getWidth() / 2, yCoordinate
									- tipBitmap.getHeight() - 10, paint);
							paint.setColor(getResources().getColor(R.color.main_color_deep));
							
							canvas.drawText(showWord, xCoordinate - paint.measureText(showWord) / 2 + 5, yCoordinate - tipBitmap.getHeight() - 12, paint);
							// Resets the colour so the circle drawn next uses the border colour.
							paint.setColor(getResources().getColor(R.color.border));
						} else if (i == 0 || dataArray.length < 10) {
							canvas.drawText(showWord, xCoordinate - paint.measureText(showWord) / 2,
									yCoordinate - textSize,
									paint);
							
						}

	                    // 画点,稍微大点，表示是实心圆
	                    canvas.drawCircle(xCoordinate, yCoordinate,
	                            pointSize * 2 / 3, paint);
	                    
					} else {
						// Keeps every value except the -1 gap marker, in pixel coordinates.
						if (dataArray[i] != -1.0f) {
							ValuePoint valuePoint = new ValuePoint(xCoordinate, yCoordinate, dataArray[i]);
							ingoreZeroPoint.add(valuePoint);
						}
					}

                }
                }

            }
            
            //x坐标的值
            paint.setStrokeWidth(strokeOutSideWidth);
            paint.setColor(getResources().getColor(R.color.main_color_deep));
            // Only the first and last x labels are drawn; the last is placed from xLengh, not from
            // its point.
            if (i == 0) {
				canvas.drawText(xLableArray[i], xCoordinate
						- paint.measureText(xLableArray[i]) / 2,
						yPoint + paint.getTextSize(), paint);
			}
            if (i == xLableArray.length - 1) {
				canvas.drawText(xLableArray[i], xLengh
						- paint.measureText(xLableArray[i]) + 50,
						yPoint + paint.getTextSize(), paint);
			}		
            
        }
        
        // Joins each kept point to the next, bridging -1 gaps; fewer than two points draws
        // nothing.
        if (ingoreZero) {
        	paint.setStrokeWidth(strokeOutSideWidth * 2.0f);
			for (int i = 0; i < ingoreZeroPoint.size() - 1; i++) {
				paint.setColor(getResources().getColor(R.color.border));
				paint.setAlpha(64);
				 //前一个点
	        	canvas.drawLine(ingoreZeroPoint.get(i).x - 2, ingoreZeroPoint.get(i).y,  ingoreZeroPoint.get(i + 1).x, ingoreZeroPoint.get(i + 1).y, paint);
	        	paint.setAlpha(255);
	        	// With exactly two points, i is 0 for both ends, so only this branch runs and the
	        	// last point gets no circle or tip.
	        	if (i == 0) {
	        		String showWord = ((int) ingoreZeroPoint.get(i).value) + "";
	        		canvas.drawText(showWord, ingoreZeroPoint.get(i).x - 2 - (int) (showWord.length()*textSize/2.0f), ingoreZeroPoint.get(i).y - textSize, paint);
	        		canvas.drawCircle(ingoreZeroPoint.get(i).x - 2, ingoreZeroPoint.get(i).y, pointSize * 2 / 3, paint);
				} else if (i == ingoreZeroPoint.size() - 2) {
					 String showWord = ((int) ingoreZeroPoint.get(i + 1).value) + "";
					canvas.drawCircle(ingoreZeroPoint.get(i + 1).x - 2, ingoreZeroPoint.get(i + 1).y, pointSize * 2 / 3, paint);
					// 画文字
		            float pos = (showWord.length() > 2 ? paint.measureText(showWord) : paint.measureText("100")) / 2;
		            
					Bitmap tipBitmap = SystemTools.decodeResource(getResources(), R.drawable.info_sms);
					canvas.drawRect(ingoreZeroPoint.get(i + 1).x - 2 - pos,
							ingoreZeroPoint.get(i + 1).y - tipBitmap.getHeight() - 10 - textSize,
							ingoreZeroPoint.get(i + 1).x - 2 + pos,
							ingoreZeroPoint.get(i + 1).y - tipBitmap.getHeight() - 10,
							paint);
					canvas.drawBitmap(tipBitmap,
							ingoreZeroPoint.get(i + 1).x - 2 - tipBitmap.getWidth() / 2, ingoreZeroPoint.get(i + 1).y - tipBitmap.getHeight() - 10, paint);
					paint.setColor(getResources().getColor(R.color.main_color_deep));
					canvas.drawText(showWord, ingoreZeroPoint.get(i + 1).x - paint.measureText(showWord)/2.0f, ingoreZeroPoint.get(i + 1).y + 7 - textSize, paint);
				}
			}
			paint.setAlpha(255);
        }
        
      
		paint.setStrokeWidth(strokeOutSideWidth);
		paint.setColor(getResources().getColor(R.color.main_color_deep));
		// Draws the x axis along the baseline, from past the y label margin to xLengh + 50.
		canvas.drawLine((int) (textSize * 4) + widthXBorder + yWidth + 40, yPoint, xLengh + 50, yPoint,
				paint);
    }
    
    
    /*
     * 根据数值跨度和坐标轴的长度，得到每个单位刻度多少像素
     */
    private double getScale(double maxNum, int length, boolean isColumn) {
        // Pixels per unit, e.g. 7 labels, length 600 and startInterval 15: 575 / 6 ≈ 95.8 for a
        // line, 575 / 7 ≈ 82.1 for columns, which reserve a slot per bar. A span or length of 0 or
        // less gives 0, e.g. a single label puts every point at one x.
        double widthTemp = 0;
        if (maxNum > 0 && length > 0) {

            int surplusLength = (int) (length - (startInterval + 10));
            if (isColumn) {
                widthTemp = surplusLength / (maxNum+1);
            } else {
                widthTemp = surplusLength / (maxNum);
            }

        }
        return widthTemp;
    }

    /*
     * 根据Y坐标的实际数值，得出该数值映射到Y轴的位置n坐标
     */
    private int getYDataPoint(double y) {
    	
    	// With bands the value is remapped first, and lowScaleValue is then 0.
    	if (intervalMap.size() > 0) {
    		//获取不同区间段坐标值
    		y = computeValue(y);
		}
    	    	
		// E.g. yPoint 590, yScale 3.5 and a mapped 107.86 give 590 − 377 = 213.
		return yPoint - (int) (yScale * (y - (int) lowScaleValue));
	}

    /*
	 * 将实际数值按分段区间映射到Y轴刻度值
	 */
	private double computeValue(double levelNum) {
		
		// Piecewise linear map to band rows, e.g. 75 → 50, 115 → 100, 200 → 175, 250 → 200, 300 →
		// 210; negative values use the first piece.
		if (levelNum <= 75) {
			levelNum = levelNum*(50)/75;
		} else if (levelNum > 75 && levelNum <= 115) {
			levelNum = (levelNum*(5) - (175))/(4.0f);
		} else if (levelNum > 115 && levelNum <= 150) {
			levelNum = (levelNum*(10) - (445))/(7.0f);
		} else if (levelNum > 150 && levelNum <= 250) {
			levelNum = levelNum*(1/2.0f) + 75;
		} else if (levelNum > 250) {
			levelNum = levelNum*1.0/5.0 + 150;
		}
		return levelNum;
	}   
    
	/**
	 * Pixel position and raw value of a kept point for the gap-bridging pass; being non-static,
	 * each instance holds a reference to its chart.
	 */
	public class ValuePoint {
		public int x = 0;
		public int y = 0;
		public double value = 0;
		
		public ValuePoint(int x, int y, double value) {
			super();
			this.x = x;
			this.y = y;
			this.value = value;
		}
		
	}
    
}
