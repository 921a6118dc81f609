/*
 * Holds video records in data; with no SerializedName, its JSON key is the field name.
 */
package ph.com.calmebex.headlines.model.brightcove;

import java.util.ArrayList;

public class BrightcoveCMSResponse {

    ArrayList<BrightcoveCMSModel> data;

    public ArrayList<BrightcoveCMSModel> getData() {
        return data;
    }

    public void setData(ArrayList<BrightcoveCMSModel> data) {
        this.data = data;
    }
}
