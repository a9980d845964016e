/*
 * Searches transfers with tipreg 6, estado 0 and a matching F2499 row for transaction 8820,
 * filtering by the optional criteria of the table aliased girostransferencias, and loads the
 * matches into that table through ScrollToPage. execute starts the search only when the detail has
 * a table named TGIROSTRANSFERENCIAS. obtenTransaccion binds each criterion as a LIKE pattern,
 * using "%" to match anything when a value is missing. getPlaza maps the origin office and branch
 * to a plaza code, which becomes the branch filter.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class TransferQuery extends QueryCommand{

	/**
	 * Holds the plaza found by the most recent search and is overwritten on each call, so it is
	 * shared by every search run on this instance.
	 */
	private Integer plaza = 0;
	
	/**
	 * Finds the plaza code by linking the office-branch row to its transit route.
	 */
	private static final String SQL_PLAZA = "select B.CCODIGOPLAZA " +
												 " from TOFICINASSUCURSAL A, TRUTATRANSITO B " +
												 " where B.RUTATRANSITO = A.RUTATRANSITO " +
												 "and A.COFICINA = :coficina and A.CSUCURSAL = :csucursal ";
	
	/**
	 * FDESDE is built as year-month-day with zero-padded month and day. CMONEDA maps currency 1 to
	 * 'S/.' and 2 to 'USD'; any other currency yields NULL, which fails every LIKE, so those rows
	 * drop out. FDESDE and CMONEDA are computed aliases, so they are filtered in the outer query.
	 */
	private static final String SQL_TRANSFERENCIA = 	" SELECT * FROM ( " +
													   "   SELECT TRANSF.REFERE NUMEROCONTRATO, DET.TIPDOC, TRIM(VARCHAR(DOCUME)), " +
													   "       TRANSF.AÑOGIR ||'-'||DIGITS(DEC(TRANSF.MESGIR,2))||'-'||DIGITS(DEC(TRANSF.DIAGIR,2)) FDESDE, " +
													   "       TRIM(VARCHAR(TRANSF.BENEFI)) NOMBREBENEFICIARIO, TRANSF.MONTO, " +
													   "       CASE WHEN (TRANSF.MONEDA= 1 ) THEN 'S/.' " +
													   "           WHEN (TRANSF.MONEDA= 2 ) THEN 'USD' " +
													   "       END CMONEDA, " +
													   "       TRANSF.PLAZA CSUCURSAL , TRANSF.REFERE SGIROTRANSFERENCIA " +
													   "   FROM F3201 AS TRANSF, F2499 DET " +
													   "   WHERE TRANSF.tipreg = 6 " +
													   "       AND DET.TRANSA IN (8820) " +
													   "       AND TRANSF.estado = 0 " +
													   "       AND TRANSF.REFERE = DET.REFERE " +
													   "       AND TRANSF.PLAZA LIKE :csucursal " +
													   "       AND TRANSF.REFERE LIKE :crefere " +
													   "       AND TRANSF.BENEFI LIKE :cbeneficiario " +
													   "       AND TRANSF.MONTO LIKE :cmonto " +
													   "       AND DOCUME LIKE :cidentificacion " +
													   "   ) TEMP " +
													   " WHERE TEMP.FDESDE LIKE :cfecha " +
													   "   AND TEMP.CMONEDA LIKE :cmoneda ";
	
	/* (non-Javadoc)
	 * @see com.torravio.processor.query.QueryCommand#execute(com.torravio.dto.management.Detail)
	 */
	@Override
	public Detail execute(Detail detail) throws Exception {
		try{
		
			// Without this table the detail is returned unchanged.
			Table table = detail.findTableByName( "TGIROSTRANSFERENCIAS" );
			if( table != null ){
				obtenTransaccion( detail );
			}
			
			return detail;
		}
		catch( Exception e ) {
			// The auxiliary session is closed before the error is passed on, which also covers
			// failures rethrown by obtenTransaccion.
			Helper.closeAuxiliarSession( ) ;
			throw e ;
		}

	}
	
	
	/**
	 * Runs on the main session rather than the auxiliary one and returns the first row's code as
	 * an Integer, or 0 when no row matches. The TorravioException with an empty message is raised
	 * only when scroll returns null. A null origin office fails at toString.
	 */
	private Integer getPlaza(Detail detail) throws Exception{
		Session s = Helper.getSession();
		SQLQuery sql = s.createSQLQuery(SQL_PLAZA);		
		String coficina = detail.getOriginoffice().toString();
		String csucursal = detail.getOriginbranch().toString();

		sql.setString("coficina", coficina);
		sql.setString("csucursal", csucursal);

		ScrollableResults  scroll = sql.scroll();
		Integer _plaza=0;
		
	    if (scroll != null) {
        	if (scroll.next())
    		   _plaza = (Integer) scroll.get(0);
	        return _plaza;
	       } else
		    throw new TorravioException("", "", new Object[0]);
	}
	
	public Detail obtenTransaccion( Detail detail )throws Exception{
		try {
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_TRANSFERENCIA);
			
			Table table = detail.findTableByAlias( "girostransferencias" );
			
			Criterion Crreferencia = table.findCriterionByName( "NUMEROCONTRATO" );
			
			Criterion Crfecha = table.findCriterionByName( "FDESDE" );
			Criterion Crbeneficiario = table.findCriterionByName( "NOMBREBENEFICIARIO" );
			Criterion Crmonto = table.findCriterionByName( "MONTO" );
			Criterion Crmoneda = table.findCriterionByName("CMONEDA");
			Criterion CrIdentificacion = table.findCriterionByName("IDENTIFICACIONBENEFICIARIO");
			
			String[] fecha = null;
			String[] monto = null;

			//Referencia de la transferencia
			if   (Crreferencia !=null){
				// The reference is converted to a Long and then back to text, so it is matched
				// exactly with no wildcard.
				Long crefere =BeanManager.convertObject(Crreferencia.getValue(), Long.class) ;
				 if (crefere != null)
					 sql.setString("crefere", crefere.toString());
				 else
					sql.setString("crefere", "%");
			} else
				sql.setString("crefere", "%");
				
			//Fecha de transferencia
			if   (Crfecha!=null){
				String cfecha =BeanManager.convertObject(Crfecha.getValue(), String.class) ;
				 if (cfecha != null){
					// Day-month-year input is reversed to year-month-day so it matches FDESDE
					// exactly.
					fecha = cfecha.split( "-" );
					String nuevaFecha = fecha[ 2 ] + "-" + fecha[ 1 ] + "-" + fecha[ 0 ];				
				 	sql.setString( "cfecha", nuevaFecha );
				 }
				 else
				sql.setString("cfecha", "%");
			} else
				sql.setString("cfecha", "%");
			
			
			//Nombre del Beneficiario
			if   (Crbeneficiario!=null){
				String cbeneficiario =BeanManager.convertObject(Crbeneficiario.getValue(), String.class) ;
				 // A prefix match, so "ABC" becomes the pattern "ABC%".
				 if (cbeneficiario != null)
					sql.setString("cbeneficiario", cbeneficiario+"%");
				 else
					sql.setString("cbeneficiario", "%");
			} else
				sql.setString("cbeneficiario", "%");
			
			
			//Monto de Transferencia
			if   (Crmonto!=null){
				String cmonto=BeanManager.convertObject(Crmonto.getValue(), String.class) ;
				 if (cmonto != null){
					String nuevoMonto;
					// Commas are stripped and the amount is padded to two decimals: "1,250"
					// becomes "1250.00", "1250.5" becomes "1250.50", and "1250.75" stays as it is.
					// The result is bound without a wildcard.
					cmonto = cmonto.replace( ",", "" );
					monto = cmonto.split( "\\." );
					if( monto.length <= 1 ){
						nuevoMonto = monto[ 0 ] + ".00";
					}
					else if( monto[ 1 ].length() == 1 ){
						nuevoMonto = cmonto + "0";
					}
					else{
						nuevoMonto = cmonto;
					}
				 sql.setString("cmonto", nuevoMonto);
				}
				 else
				sql.setString("cmonto", "%");
			} else
				sql.setString("cmonto", "%");
				
			
			//Identificacion del Beneficiario
			if   (CrIdentificacion!=null){
				String cidentificacion =BeanManager.convertObject(CrIdentificacion.getValue(), String.class) ;
				 // The identification is also matched by prefix.
				 if (cidentificacion != null)
					 sql.setString("cidentificacion", cidentificacion+"%");
				 else
					sql.setString("cidentificacion", "%");
				
			} else
				sql.setString("cidentificacion", "%");
			
			//Moneda de la transferencia
			if   (Crmoneda!=null){
				// Compared without a wildcard against 'S/.' or 'USD'.
				String cmoneda =BeanManager.convertObject(Crmoneda.getValue(), String.class) ;
				 if (cmoneda != null)
					 sql.setString("cmoneda", cmoneda);
				 else
					sql.setString("cmoneda", "%");
			} else
				sql.setString("cmoneda", "%");
			
			
			//					Plaza  
			Integer csucursal = detail.getOriginbranch();
			// The branch is required before the plaza lookup; a missing branch raises an exception
			// with an empty message.
			if (csucursal==null)
				throw new TorravioException("","",new Object[0]);
			
			// The plaza is always looked up from the office and branch and bound as an Integer
			// into the LIKE on TRANSF.PLAZA.
			plaza = getPlaza(detail);
			sql.setInteger("csucursal", plaza);

			ScrollableResults sr = sql.scroll();
			table.clearRecords();
			
			// The nine names follow the nine select columns in order, so TIPDOC goes with
			// CTIPOIDENTIFICACION and the second REFERE goes with SGIROTRANSFERENCIA.
			new ScrollToPage( sr, table, new String[] {"NUMEROCONTRATO", "CTIPOIDENTIFICACION", "IDENTIFICACIONBENEFICIARIO", "FDESDE", "NOMBREBENEFICIARIO", "MONTO", "CMONEDA", "CSUCURSAL", "SGIROTRANSFERENCIA" } );

		} catch( Exception e ) {
			// After printing, the exception reaches execute, which closes the auxiliary session.
			e.printStackTrace();
			throw e;

		}
		return detail;
	}	
	
	
}
