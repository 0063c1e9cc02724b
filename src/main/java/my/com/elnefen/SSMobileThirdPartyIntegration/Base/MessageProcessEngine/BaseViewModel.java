/*
 * Holds a model's two lists of field mappings, one used when building a request and one when
 * parsing a response. Subclasses register mappings in initialize(), which the constructor calls
 * after both lists exist, so addMapper can file each mapping into one list or both.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine;

import java.util.ArrayList;
import java.util.List;

public class BaseViewModel {

    private List<MapperVO> listForReqCompile;
    private List<MapperVO> listForRspParse;

    public List<MapperVO> getListForReqCompile() {
        return listForReqCompile;
    }

    public MapperVO getListForReqCompile(int i) {
        return listForReqCompile.get(i);
    }

    /**
     * Appends rather than replaces, so repeated calls build up the list.
     */
    public void setListForReqCompile(MapperVO mapperVO) {
        listForReqCompile.add(mapperVO);
    }

    public List<MapperVO> getListForRspParse() {
        return listForRspParse;
    }

    public MapperVO getListForRspParse(int i) {
        return listForRspParse.get(i);
    }

    public void setListForRspParse(MapperVO mapperVO) {
        listForRspParse.add(mapperVO);
    }

    public BaseViewModel() {
        this.listForReqCompile = new ArrayList<>();
        this.listForRspParse = new ArrayList<>();
        // This runs from the superclass constructor, so subclass field initializers have not yet
        // run when initialize() executes.
        initialize();
    }

    protected void initialize() {
        // subclass to override
    }

    protected void addMapper(MapperVO mapperVO) {
        switch (mapperVO.getStoringOption()) {
            case MapperStoringOptionForReqCompile:
                listForReqCompile.add(mapperVO);
                break;
            case MapperStoringOptionForRspParse:
                listForRspParse.add(mapperVO);
                break;
            case MapperStoringOptionForAll:
                listForReqCompile.add(mapperVO);
                listForRspParse.add(mapperVO);
                break;
            default:
                break;
        }
    }

}
