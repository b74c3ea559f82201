/*
 * Shows weather summary rows in a grid that supplies its own cells. setWeatherData splits each
 * source line into up to eight whitespace-separated fields, and the grid callbacks report one
 * header row, one header column, weatherSize body rows and eight columns. Every cell is drawn with
 * one shared label for body cells or one shared button for header cells, reconfigured on each
 * call.
 */
package weps;

import COM.neurondata.ui.controls.NdButton;
import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGrid;
import COM.neurondata.ui.grids.NdGridCellInfo;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridColPos;
import COM.neurondata.ui.grids.NdGridContentProvider;
import COM.neurondata.ui.grids.NdGridDimension;
import COM.neurondata.ui.grids.NdGridRowPos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.StringTokenizer;

public class WeatherTable extends NdGrid implements NdGridContentProvider
{
  private Color _bgColor1 = Color.white;
  private Color _bgColor2 = Color.lightGray;
  private Font _colHeaderFont;

  private NdLabel _label;
  private NdButton _button;
  private String[] columnHeader;

  String[][] weatherData;
  int weatherSize;

  public WeatherTable()
  {
    _label = new NdLabel();
    _label.setBottomBorderType(1);
    _label.setBottomBorderColor(Color.black);
    _label.setMargins(0,6,0,6);
    _button = new NdButton();
    _button.setAlignment(1);
    _colHeaderFont = new Font("Helvetica", Font.BOLD, 12);

    setType(4);
    setGridContentProvider(this);

    columnHeader = new String[8];
    columnHeader[0] = new String("Period begin (dd/mm)");
    columnHeader[1] = new String("Period end (dd/mm)");
    columnHeader[2] = new String("Total precip. (mm)");
    columnHeader[3] = new String("Ave. temp. (c)");
    columnHeader[4] = new String("Ave. gl. radiation(MJ/m^2)" );
    columnHeader[5] = new String("Ave. wind speed (m/s)");
    columnHeader[6] = new String("wind > 8m/s (days)");
    columnHeader[7] = new String("Tot. Wind energy (MJ)");
  }

  public int getColWidth(NdGridColPos colPos) {
    // body columns are 200 wide, others hidden
    return colPos.getColType() == 1 ? 200 : 0;
  }

  public Component getCellComponent(NdGridCellPos cellPos, NdGridCellInfo cellInfo)
  {
    int rowType = cellPos.getRowType();
    int rowIndex = cellPos.getRowIndex();
    int colType = cellPos.getColType();
    int colIndex = cellPos.getColIndex();

    // type 0 is header, type 1 is body
    if(rowType == 1 && colType == 1) {
        // Body cells are striped by column: white on even indexes and light gray on odd ones.
        _label.setBackground(colIndex%2 == 0 ? _bgColor1 : _bgColor2);
        // The same label is returned for every body cell, so its text and background are set on
        // each call.
        _label.setText(weatherData[rowIndex][colIndex]);
	return _label;
    }
    else if(rowType == 0 &&
            colType == 0) {
        _button.setBackground(_bgColor2);
        _button.setLabel("");
        return _button;
    }
    else if(rowType == 0) {
        _button.setBackground(_bgColor2);
        // Column header text is taken from columnHeader by column index, so colIndex must stay
        // below 8.
        _button.setLabel(columnHeader[colIndex]);
        _button.setFont(_colHeaderFont);
        return _button;
    }
    else if(colType == 0) {
        _button.setBackground(_bgColor1);
	_button.setLabel("");
	return _button;
    }
    else {
        // The remaining case keeps whatever background the button last had.
        _button.setLabel("");
        return _button;
    }
  }

  public NdGridDimension getGridDimension() {
    // Built fresh on each call, so the row count follows the latest weatherSize.
    return new NdGridDimension(1, 1, weatherSize, 8, 0, 0);
  }

  public int getRowHeight(NdGridRowPos rowPos) {
    return 19;
  }

  public void setWeatherData(int size, String[] source_data ) {
      weatherSize = size ;
      weatherData = new String[weatherSize][8] ;
      StringTokenizer st;
      for(int i=0 ; i < weatherSize ; i++ ) {
         st = new StringTokenizer( source_data[i] );
         // Missing fields leave null entries and extra fields are ignored: "01/01 31/01 52.3"
         // fills only the first three columns. size must not exceed the length of source_data.
         for( int j=0; j < 8 ; j++ ) {
           if( st.hasMoreTokens() )
              weatherData[i][j] = st.nextToken();
         }
      }
   }
}
