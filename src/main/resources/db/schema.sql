-- Tables of the proxy service (MariaDB). Columns are the entities' fields.
CREATE TABLE IF NOT EXISTS pro_proxy_project (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(100) NOT NULL,
  code VARCHAR(100) NOT NULL,
  create_date DATETIME,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pro_proxy_template (
  id INT NOT NULL AUTO_INCREMENT,
  name VARCHAR(100) NOT NULL,
  content BLOB,
  create_date DATETIME,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pro_proxy (
  id INT NOT NULL AUTO_INCREMENT,
  project_id INT NOT NULL,
  project_code VARCHAR(100) NOT NULL,
  module_name VARCHAR(100) NOT NULL,
  method_name VARCHAR(100) NOT NULL,
  version VARCHAR(50) NOT NULL,
  submit_type VARCHAR(20) NOT NULL,
  proxy_type VARCHAR(50) NOT NULL,
  parameter_type VARCHAR(20),
  url_or_class VARCHAR(500) NOT NULL,
  soap_action VARCHAR(500),
  target_namespace VARCHAR(500),
  interface_method VARCHAR(200),
  template_id INT,
  available TINYINT(1) NOT NULL DEFAULT 1,
  create_date DATETIME,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pro_proxy_log (
  id INT NOT NULL AUTO_INCREMENT,
  action VARCHAR(20) NOT NULL,
  table_name VARCHAR(50) NOT NULL,
  operator_id INT,
  operator_name VARCHAR(100),
  content BLOB,
  create_date DATETIME,
  PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;
