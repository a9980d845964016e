package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.fin.Tbalance;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.hb.persistence.lote.TprocesstransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts the balances of the category named by CATEGORIASOLCA as one lote of the type named by
 * NOMBRELOTESOLCA.
 */
public class PayTaxSolca  extends MaintenanceCommand
{


    /**
     * CONSTANTES PARA OBTENER LOS SALDOS DE LA CATEGORÍA
     */
    public static final String HQL_TSALDOS_SOLCA =
        "from com.torravio.hb.persistence.fin.Tbalance o where o.pk.fcontablehasta=:fcontablehasta and "+
        "o.pk.categoria=:categoria ";
    /**
     * Constantes para obtener el numero de lote del dia de la fecha de la transaccion
     */
    public static final String HQL_NUMEROLOTE =
        "SELECT max(o.pk.numerolote) from com.torravio.hb.persistence.lote.Theadlinetransactionlote o WHERE o.pk.fechalote = :fechalote ";
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Detail executeNormal(Detail detail) throws Exception 
	{
		BigDecimal zero = Constant.BD_ZERO;
		
		/*
    	 * 1 - Obtener parametros necesarios para el proceso de lote
    	 */
    	Integer ccompania = detail.getCompany();
    	Integer csucursal = detail.getOriginbranch();
    	Integer coficina = detail.getOriginoffice();
    	Date fcontable = detail.getAccountingdate();
		// The category parameter row must exist for the company, because its text value is the
		// balance query filter.
		String nombrecat = getCategoriaSaldo(ccompania);
		/*
		 * Definicion de variables dirigidas a ser llenadas
		 */
		String csubsistema = null;
		String ctransaccion = null;
		String cversion = null;
		BigDecimal monto = zero;
		BigDecimal montototal = zero;
		/*
		 * Obtención de los saldos para ejecutar la transacción de lote
		 */
		List<Tbalance> tsaldos = getSaldos(nombrecat);
		/*
		 * Proceso de dar el número de iteraciones si hay parametros que procesar
		 */
		Integer tamanio = tsaldos.size();
		// With no balances, no lote number is taken, nothing is saved and no error is raised.
		if(tamanio != 0)
		{
			/*
	    	 * 1.1 - Obtener el número de lote 
	    	 */
	    	Date fechalote = detail.getAccountingdate();
	    	Integer numerolote = getNumeroLote(fechalote);
			/*
			 * Obtenemos el nombre de lote para el tipo de lote
			 */
	    	String tipolote = getNombreLoteSolca(ccompania);
			/*
			 * Cabeceras del lote y Cuerpos de los lotes
			 */
			for(int i=0;i < tsaldos.size();i++)
			{
				// The sequence follows the list position, including balances that are skipped.
				// Balances of 5, 0 and 7 give headers 1 and 3.
				Integer sectransaccion = i+1;
				String cdebito = tsaldos.get(i).getPk().getCcuenta();
				monto =  tsaldos.get(i).getSaldomonedacuenta();
				montototal=montototal.add(monto);
				// compareTo ignores scale, so a balance of 0.00 is skipped just like 0.
				if(monto.compareTo(zero)!=0)
				{
					List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania, tipolote);
					List<Integer> rubros = new ArrayList<Integer>();
					// Subsystem, transaction and version keep the values of the last row returned.
					// With no rows they stay null and the header is saved without items.
					for (Ttransactionlotetype t : loteTtransaction) {
						csubsistema = t.getPk().getCsubsistema();
						ctransaccion = t.getPk().getCtransaccion();
						cversion = t.getPk().getVersiontransaccion();
						rubros.add(t.getPk().getRubro());
					}
					TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey (fechalote,numerolote,sectransaccion);
					Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey,csubsistema,ctransaccion,cversion,fcontable,ccompania,csucursal,coficina);
					headLote.setModotransaccion("N");
					Helper.saveOrUpdate(headLote);
					
					for (Integer j : rubros) {
						TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey (fechalote, numerolote, sectransaccion,j);
						Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
						itemLote.setCcuenta(cdebito);
						// Each rubro item carries the full balance. Two rubros and a balance of
						// 100 give two items of 100.
						itemLote.setValor(monto);
						itemLote.setCpersona_compania(2);
						itemLote.setSubcuenta(0);
						itemLote.setCmoneda("USD");
						Helper.saveOrUpdate(itemLote);
					}	
				}	
			}
			// The lote is registered only when the balances add up to something other than zero.
			if(montototal.compareTo(zero)!=0)
			{	
				/*
				 * Tabla para acumular los datos del lote
				 */
				TprocesstransactionloteKey ltoteprocesokey = new TprocesstransactionloteKey (fechalote,numerolote);
				Tprocesstransactionlote tloteproceso = new Tprocesstransactionlote(ltoteprocesokey,ccompania,tipolote);	   		
				Helper.save(tloteproceso);
			}
	    	// A zero total raises LOT007 after any headers and items of this run have already been
	    	// handed to saveOrUpdate.
	    	if(montototal.compareTo(Constant.BD_ZERO)==0)
	    	{
	    		throw new TorravioException("LOT007", "NO EXISTEN DATOS PARA PROCESAR, NO SE PUEDE REALIZAR LA TRANSACCION");
	    	}	
		}	
		return detail;
	}
	
	/**
    * Método encargado de obtener el nombre del Lote
    * @param company el parametro
    * @return Lote
    */
	private String getNombreLoteSolca(Integer company) throws Exception {
		// The NOMBRELOTESOLCA parameter row must exist for the company under the default expiry
		// timestamp.
		TsystemparametercompanyKey tsystemparametercompanyKey=
			new TsystemparametercompanyKey(company, "NOMBRELOTESOLCA", ApplicationDates.getDefaultExpiryTimestamp());
		Tsystemparametercompany tsystemparametercompany = Helper.getSession()
		.get(Tsystemparametercompany.class, tsystemparametercompanyKey);
		return tsystemparametercompany.getValortexto();
	}  
	
	private String getCategoriaSaldo(Integer company) throws Exception {
		TsystemparametercompanyKey tsystemparametercompanyKey=
			new TsystemparametercompanyKey(company, "CATEGORIASOLCA", ApplicationDates.getDefaultExpiryTimestamp());
		Tsystemparametercompany tsystemparametercompany = Helper.getSession()
		.get(Tsystemparametercompany.class, tsystemparametercompanyKey);
		return tsystemparametercompany.getValortexto();
	}
	
	/**
     * METODO PARA OBTENER LOS SALDOS PARA LA CATEGORIA
     * @param categoria el parametro
     * @return List 
     */
	private List<Tbalance> getSaldos(String categoria) throws Exception
    {
        UtilHB utilHB = null;;
        List<Tbalance> listatsaldos = null;
        //Obtenemos los saldos vigentes de la categoria
       
        utilHB = new UtilHB();

        utilHB.setSentence(HQL_TSALDOS_SOLCA);
        utilHB.setString("categoria", categoria);
        // Only balances whose fcontablehasta equals the default expiry timestamp are read. The
        // query has no company condition, so it matches the category across all companies.
        utilHB.setTimestamp("fcontablehasta", ApplicationDates.getDefaultExpiryTimestamp());
        utilHB.setReadonly(true);

        try {
            listatsaldos = utilHB.getList();
        } catch (Exception e) {
            listatsaldos = null;
        }
        return listatsaldos;
    }
    
    /**
     * Metodo para obtener el numero de lote por fecha de conseguir el ultimo numero y añadir a 1
     * @param fechalote parametro
     * @return Integer
     */
    public Integer getNumeroLote(Date fechalote) throws Exception 
    {
    	Integer numero = 1;
   		/*
   		 * Se obtiene el numero de lote para la fecha de la ejecución de este proceso
   		 */
    	Map<String, Object> parameters= new HashMap<String, Object>();
    	parameters.put("fechalote", fechalote);
    	UtilHB utilHB = new UtilHB();
    	utilHB.setSentence(HQL_NUMEROLOTE);
    	utilHB.setParametersValue(parameters);
    	utilHB.setReadonly(true);
    	Object numerolote = utilHB.getObject();
    	// max() is null when the date has no header yet, giving 1. Otherwise a maximum of 4 gives
    	// 5.
    	if(numerolote!=null)
    	{	
    		numero = ((Integer)numerolote)+1;
    	}
    	return numero;
    }
	/**
	 * Reverse returns the Detail unchanged and undoes nothing written by executeNormal.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception
	{
		return pDetail;
			
	}
}
