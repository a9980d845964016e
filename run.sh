#!/usr/bin/env bash
# Torravio: ./run.sh test    compila y ejecuta todas las pruebas
#           ./run.sh start   levanta el servidor (Jetty) y lo deja atendiendo
#           ./run.sh client ARCHIVO.xml   cliente de ejemplo: envia un Detail en XML
set -euo pipefail
cd "$(dirname "$0")"

as_postgres() {
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else sudo -u postgres "$@"; fi
}

# PostgreSQL de esta maquina, con su base y usuario torravio
database() {
    if ! pg_isready -h localhost -p 5432 -q; then
        cluster=$(pg_lsclusters -h | head -n 1 | awk '{print $1, $2}')
        if [ -z "$cluster" ]; then
            version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
            pg_createcluster "$version" main
            cluster="$version main"
        fi
        pg_ctlcluster $cluster start
        for i in $(seq 30); do pg_isready -h localhost -p 5432 -q && break; sleep 1; done
    fi
    as_postgres psql -q -tc "SELECT 1 FROM pg_roles WHERE rolname='torravio'" | grep -q 1 \
        || as_postgres psql -q -c "CREATE ROLE torravio LOGIN PASSWORD 'torravio'"
    as_postgres psql -q -tc "SELECT 1 FROM pg_database WHERE datname='torravio'" | grep -q 1 \
        || as_postgres createdb -O torravio torravio
}

case "${1:-}" in
    test)
        database
        mvn -B install
        ;;
    start)
        database
        mvn -B -q -DskipTests install
        # la base H2 que sustituye la del AS400 (stubs/as400-db) queda creada con su esquema
        java -cp "$HOME"/.m2/repository/com/h2database/h2/2.3.232/h2-2.3.232.jar:stubs/as400-db/target/classes \
            org.h2.tools.RunScript -url "jdbc:h2:~/torravio/siaf;MODE=DB2;AUTO_SERVER=TRUE;BUILTIN_ALIAS_OVERRIDE=TRUE" \
            -user sa -script stubs/as400-db/schema.sql
        mvn -B -DskipTests -pl server jetty:run-war
        ;;
    client)
        mvn -B -q -pl server org.codehaus.mojo:exec-maven-plugin:3.1.0:java \
            -Dexec.mainClass=com.torravio.uci.client.UCIClient -Dexec.args="$(readlink -f "$2")"
        ;;
    *)
        echo "uso: $0 test | start | client ARCHIVO.xml" >&2
        exit 2
        ;;
esac
